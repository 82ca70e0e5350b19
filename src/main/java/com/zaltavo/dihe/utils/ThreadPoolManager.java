/*
 * Holds one process-wide cached thread pool behind an eagerly created singleton. addTask passes
 * each Runnable to the pool, which reuses an idle thread or starts a new one.
 */
package com.zaltavo.dihe.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 
 * <p>Description:  线程池管理</p>
 */
public class ThreadPoolManager {
		/**
		 * （单例）
		 */
    private static final ThreadPoolManager manager = new ThreadPoolManager();
    String TAG  = "ThreadPoolManager";
    //ExecutorService服务.从字面上理解，是一个执行的服务的意思。确切的说，这是一个线程池服务。
    private ExecutorService service = Executors.newCachedThreadPool();
   

    private  ThreadPoolManager(){}

    public static ThreadPoolManager getInstance(){
        return manager;
    }
    public void addTask(Runnable runnable){
    	 service.execute(runnable);
    }
 
}

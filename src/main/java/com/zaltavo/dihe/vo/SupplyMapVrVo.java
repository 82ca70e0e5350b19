/*
 * Adds one DataBean under data to the CloudBaseVo reply base. The same bean serves both the report
 * reply and the VR reply, so which of its fields are filled depends on the reply.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;

/**
 * Reply of /api/supply/getContent: the report HTML (content) or the VR link (name, vrBool "1").
 */
public class SupplyMapVrVo extends CloudBaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String content;
        private String name;
        /**
         * vrBool is a string flag, so compare it as text, for example "1".equals(vrBool), which
         * also copes with null.
         */
        private String vrBool;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVrBool() {
            return vrBool;
        }

        public void setVrBool(String vrBool) {
            this.vrBool = vrBool;
        }
    }
}

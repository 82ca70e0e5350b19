// Stand-in for the app's backend (can't be had here): feedback sent from the app's about page.
package backend;

import com.alibaba.fastjson.JSONObject;

final class FeedbackApi {

    private FeedbackApi() {
    }

    static void register(Routes routes) {
        routes.app("/feedbackapi/add", FeedbackApi::add);
    }

    /** Keeps the feedback (with the user when logged in) and answers its number. */
    private static Object add(Req req) {
        String content = req.param("content", "").trim();
        if (content.isEmpty()) {
            return Envelope.warn("feedback_empty", "请输入反馈内容");
        }
        State state = State.get();
        JSONObject feedback = new JSONObject(true);
        feedback.put("id", String.valueOf(state.feedback.size() + 1));
        feedback.put("content", content);
        feedback.put("platform", req.param("platform", ""));
        feedback.put("contact", req.param("contact", ""));
        feedback.put("user_id", req.user == null ? "" : req.user.getString("user_id"));
        feedback.put("time", System.currentTimeMillis() / 1000);
        state.feedback.add(feedback);
        JSONObject info = new JSONObject(true);
        info.put("id", feedback.getString("id"));
        return Envelope.ok("感谢您的反馈", info);
    }
}

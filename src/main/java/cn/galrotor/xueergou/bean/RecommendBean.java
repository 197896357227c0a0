/*
 * Eagerly created singleton holding a list of video URL strings. The constructor seeds it with
 * three entries, and the first and third are the same string.
 */
package cn.galrotor.xueergou.bean;

import java.util.ArrayList;
import java.util.List;

public class RecommendBean {
    private static final RecommendBean ourInstance = new RecommendBean();
    private List<String> recommendVideo = new ArrayList<>(); 
    private String TAG = "RecommendBean";

    public static RecommendBean getInstance() {
        return ourInstance;
    }

    private RecommendBean() {
        recommendVideo.clear();
        recommendVideo.add("http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f20.mp4");
        recommendVideo.add("http://videos.example/342a5f7ef6124a4a8faf00e738b8bee4/cf6d9db0bd4d41f59d09ea0a81e918fd-5287d2089db37e62345123a1be272f8b.mp4");
        recommendVideo.add("http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f20.mp4");
    }

    /**
     * Returns the live list, so any caller that modifies it changes the shared singleton state.
     */
    public List<String> getRecommendVideo() {
        return recommendVideo;
    }

    /**
     * Stores the given reference without copying, so the caller and the singleton share one list
     * afterwards.
     */
    public void setRecommendVideo(List<String> recommendVideo) {
        this.recommendVideo = recommendVideo;
    }
}

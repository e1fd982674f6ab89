package cn.com.torrara.inter;

public interface SelectVideo {
    /**
     * Receives the chosen video's title, id and cover.
     */
    public void selectedVideo(String videoTitle, String videoId, String videoCover);
}

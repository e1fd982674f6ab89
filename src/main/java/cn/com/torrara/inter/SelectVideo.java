package cn.com.torrara.inter;

public interface SelectVideo {
    /**
     * Receives the chosen video's id, name and section id.
     */
    public void selectedVideo(String videoId, String videoName, String secId);
}

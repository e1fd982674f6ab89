/*
 * Row data for a film list: an id, an image URL, a name and a date already held as display text,
 * all exposed through plain getters and setters with no checks.
 */
package cn.com.torrara.domain;

public class MyFilmItem {
    private Integer id;    //章节id
    private String imageUrl;
    private String name;
    private String date;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

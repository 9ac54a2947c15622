/*
 * A plain holder. HtmlTagHandler fills type, id and href when a tag opens, and sets the name from
 * the tag's text when it closes.
 */
package com.apps.voicechat.client.activity.mention.tag;

/**
 * One parsed tagged anchor of rich text, as written by the mention tags
 * ({@code <a href='..' id='..' type='..'>text</a>}): its type ("2" UserTag, "4" TopicTag,
 * "8" UrlTag), id, href and the text it shows.
 */
public class TagBean {

    private String type;
    private String id;
    private String href;
    private String name;

    /**
     * Used for a tag that has no attributes at all, which leaves every field null.
     */
    public TagBean() {
    }

    public TagBean(String type, String id, String href) {
        this.type = type;
        this.id = id;
        this.href = href;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Fields that are null print as "null".
        return "TagBean{type=" + type + ", id=" + id + ", href=" + href + ", name=" + name + "}";
    }
}

package com.BrisaTor.BrisaTor.vo;

import java.io.Serializable;

/**
 * The invitation that users share: its title, description and link.
 */
public class InviteEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String title;
    private String description;
    private String links;

    public InviteEntity(Integer id, String title, String description, String links) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.links = links;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLinks() {
        return links;
    }
}

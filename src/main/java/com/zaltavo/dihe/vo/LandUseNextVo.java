/*
 * Describes a supply land-use category as a node of a tree. Each node holds its own id, name and
 * parent link, and next nests child nodes of the same type, so a whole category tree is one object
 * graph that serializes recursively.
 */
package com.zaltavo.dihe.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A land use category of /landuseapi/getsupplycategory with the categories under it (next).
 */
public class LandUseNextVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String brief;
    /**
     * parent_id and parent_name point up the tree while next points down. Each is set on its own,
     * so this class does not keep them in step.
     */
    private String parent_id;
    private String parent_name;
    private String sub_tags;
    private String state;
    /**
     * isnyd is a primitive int, so it reads 0 when it is never set.
     */
    private int isnyd;
    /**
     * At a leaf this is null or empty, so a walk of the tree recurses into next until it finds
     * either.
     */
    private List<LandUseNextVo> next;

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getSub_tags() {
        return sub_tags;
    }

    public void setSub_tags(String sub_tags) {
        this.sub_tags = sub_tags;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getIsnyd() {
        return isnyd;
    }

    public void setIsnyd(int isnyd) {
        this.isnyd = isnyd;
    }

    public List<LandUseNextVo> getNext() {
        return next;
    }

    public void setNext(List<LandUseNextVo> next) {
        this.next = next;
    }
}

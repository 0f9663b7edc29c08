/*
 * Plain bean for one action of a task. A Task holds a list of these, and each one points to a Meta
 * holding a target path and a button label.
 */
package edu.mit.onboarding.core.domain.tasks;

/**
 * One step of an automated task; the type says which screen handles it.
 */
public class Action {

    private String name;
    private String platform;
    private String type;
    /**
     * Null until set; nothing here checks that a Meta is present before callers read its path.
     */
    private edu.mit.onboarding.core.domain.Meta meta;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public edu.mit.onboarding.core.domain.Meta getMeta() {
        return meta;
    }

    public void setMeta(edu.mit.onboarding.core.domain.Meta meta) {
        this.meta = meta;
    }
}

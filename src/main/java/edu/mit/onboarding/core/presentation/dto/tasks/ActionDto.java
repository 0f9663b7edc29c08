/*
 * Describes one action a task lists: a name, a platform, a type and a nested MetaDto holding a
 * path and label. Jackson fills it through the setters and skips unknown properties.
 */
package edu.mit.onboarding.core.presentation.dto.tasks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ActionDto {

    private String name;
    private String platform;
    private String type;
    /**
     * Written with its full package name rather than imported; a JSON action without meta leaves
     * this null, so read its path or label only after a null check.
     */
    private edu.mit.onboarding.core.presentation.dto.MetaDto meta;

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

    public edu.mit.onboarding.core.presentation.dto.MetaDto getMeta() {
        return meta;
    }

    public void setMeta(edu.mit.onboarding.core.presentation.dto.MetaDto meta) {
        this.meta = meta;
    }
}

/*
 * Holds one trace for FYLogTrace.report, which reads it through the getters. Every field starts as
 * "", so an unset field is sent empty. A setter may still store null, and report then sends ""
 * through clearNull.
 */
package com.brivania.core.trace;

/**
 * One trace: an event id of a project at a version, with a description, a level and extra data.
 */
public class FYLogTraceInfo {
    /**
     * An event id; report also prints it in the log line written when the server answers.
     */
    public String id = "";
    public String project = "";
    /**
     * Sent under the param name project_version.
     */
    public String projectVersion = "";
    public String desc = "";
    public String level = "";
    public String extra = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getProjectVersion() {
        return projectVersion;
    }

    public void setProjectVersion(String projectVersion) {
        this.projectVersion = projectVersion;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // The text FYLogTrace.report logs before sending; it uses the server's param names, such
        // as project_version.
        return "id=" + id + " project=" + project + " project_version=" + projectVersion
                + " desc=" + desc + " level=" + level + " extra=" + extra;
    }
}

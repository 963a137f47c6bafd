/*
 * A single grant as sent and received: a target type and optional target id, a permission name,
 * and a holder type with a holder key. The static factories build plug-in grants with a null
 * target id, and id and version are set only by unmarshalling or setVersion.
 */
package com.alnono.roadmap.common.rest.entities.permissions;

import com.alnono.roadmap.api.PluginPermission;
import com.alnono.roadmap.common.data.entities.permissions.IPermission;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A permission granted to a user or group, on the plug-in (no target id) or on one plan.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RestPermission implements IPermission {

    /**
     * Values for targetType and holderType; other types can still be passed through the public
     * constructor.
     */
    public static final String TARGET_PLUGIN = "plugin";
    public static final String HOLDER_USER = "user";
    public static final String HOLDER_GROUP = "group";

    /**
     * The constructors never set it, so it is null unless the data was unmarshalled.
     */
    @XmlElement
    private String id;

    @XmlElement
    private Long version;

    @XmlElement
    private String targetType;

    @XmlElement
    private String targetId;

    @XmlElement
    private String permission;

    @XmlElement
    private String holderType;

    @XmlElement
    private String holderKey;

    private RestPermission() {
    }

    /**
     * The id and version stay null here; targetId is null for grants on the whole plug-in.
     */
    public RestPermission(String targetType, String targetId, String permission, String holderType, String holderKey) {
        this.targetType = targetType;
        this.targetId = targetId;
        this.permission = permission;
        this.holderType = holderType;
        this.holderKey = holderKey;
    }

    /**
     * The plug-in permission for one group.
     */
    public static RestPermission createPluginGroupPermission(String permission, String groupName) {
        // The permission is passed in as a plain name, unlike the user factory, which fixes it.
        return new RestPermission(TARGET_PLUGIN, null, permission, HOLDER_GROUP, groupName);
    }

    /**
     * Full editing of the plug-in for one user.
     */
    public static RestPermission createPluginFullEditorUserPermission(String userKey) {
        // The permission string is the enum constant's name as returned by name().
        return new RestPermission(TARGET_PLUGIN, null, PluginPermission.FullEditor.name(), HOLDER_USER, userKey);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Long getVersion() {
        return version;
    }

    @Override
    public void setVersion(Long version) {
        this.version = version;
    }

    @Override
    public String getTargetType() {
        return targetType;
    }

    @Override
    public String getTargetId() {
        return targetId;
    }

    @Override
    public String getPermission() {
        return permission;
    }

    @Override
    public String getHolderType() {
        return holderType;
    }

    @Override
    public String getHolderKey() {
        return holderKey;
    }
}

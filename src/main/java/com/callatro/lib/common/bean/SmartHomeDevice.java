/*
 * A mutable record of a linked device whose identity is its id alone: equals and hashCode ignore
 * name, type, push flag and position, so list lookups and hash sets treat two entries with the
 * same id as one even when their other fields differ.
 */
package com.callatro.lib.common.bean;

/**
 * A smart-home sensor or doorbell button linked to a camera. Two entries with the same id are
 * the same device.
 */
public class SmartHomeDevice {
    private String id;
    private String name;
    private int type;
    private int isPush;
    private String pos;
    private String posName;

    public String getId() {
        return id;
    }

    /**
     * Changing the id while the object sits in a hash set or as a map key changes its hash, so set
     * it before such use.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getPosName() {
        return posName;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SmartHomeDevice)) return false;
        String otherId = ((SmartHomeDevice) o).id;
        // Two entries with null ids count as equal, and hashCode gives both 0 to match.
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "SmartHomeDevice{id='" + id + "', name='" + name + "', type=" + type + ", isPush=" + isPush
                + ", pos='" + pos + "', posName='" + posName + "'}";
    }
}

/*
 * Serializable record for one ranked entry, holding a slot identity, text fields and integer
 * tuning values, ordered by priority through Comparable. Most fields have a setter and a getter,
 * and type is exposed only through isValidType.
 */
package model.config;

import java.io.Serializable;

public class RankedAdItem implements Serializable, Comparable {
    private String slotId;
    private String slotName;
    private String tag;
    private String description;
    private int priority;
    private int type;
    private int ratioValue;
    private int weight;
    private int delay;
    private int order;
    private int maxCount;
    private int limit;

    public void setRatio(int ratio) {
        ratioValue = ratio;
    }

    public int getRatio() {
        return ratioValue;
    }

    public void setSlotId(String id) {
        slotId = id;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotName(String name) {
        slotName = name;
    }

    public String getSlotName() {
        return slotName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isValidType() {
        // Only types 1 and 2 are valid. The default 0, left when setType never runs, is not.
        return type == 1 || type == 2;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getDelay() {
        return delay;
    }

    public int getOrder() {
        return order;
    }

    public void setMaxCount(int count) {
        maxCount = count;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Returns 1, -1 or 0 rather than a difference, so large priorities cannot overflow. For
     * example, priority 3 against 5 gives -1, so an ascending sort puts the 3 first. A null other
     * always gives 1.
     */
    public int comparePriority(RankedAdItem other) {
        if (other == null) {
            return 1;
        }
        if (priority > other.getPriority()) {
            return 1;
        }
        if (priority < other.getPriority()) {
            return -1;
        }
        return 0;
    }
    @Override
    public int compareTo(Object o) {
        return comparePriority((RankedAdItem) o);
    }
}

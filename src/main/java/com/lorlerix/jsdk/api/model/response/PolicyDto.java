/*
 * Carries one policy as the service reports it: identity, owner, creation time, priority, filter,
 * action and flags. Every scalar is held as a String, including priority, enabled, inclusive and
 * creationTime, so callers must parse or compare them as text. Owner, filter and action are nested
 * objects set separately.
 */
package com.lorlerix.jsdk.api.model.response;

public class PolicyDto {
    private String id;
    private String name;

    private PolicyOwnerDto owner;
    private String creationTime;
    /**
     * Kept as text, so ordering two priorities with compareTo is lexical: "10" sorts before "9".
     */
    private String priority;

    private PolicyFilterDto filter;
    private String inclusive;
    private PolicyActionDto action;
    private String productLevel;
    /**
     * A String rather than a boolean, so a check must compare text, for example
     * "true".equals(getEnabled()), which also treats null as not enabled.
     */
    private String enabled;
    private String policyContext;


    /**
     * The empty constructor plus the setters lets a data binder create the object first and fill
     * each field afterwards.
     */
    public PolicyDto() {
    }

    /**
     * Sets only the eight String fields; owner, filter and action stay null until their setters
     * run, so readers of those three must allow for null.
     */
    public PolicyDto(String id, String name, String creationTime, String priority,
                     String inclusive, String productLevel, String enabled, String policyContext) {
        this.id = id;
        this.name = name;
        this.creationTime = creationTime;
        this.priority = priority;
        this.inclusive = inclusive;
        this.productLevel = productLevel;
        this.enabled = enabled;
        this.policyContext = policyContext;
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

    public PolicyOwnerDto getOwner() {
        return owner;
    }

    public void setOwner(PolicyOwnerDto owner) {
        this.owner = owner;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public PolicyFilterDto getFilter() {
        return filter;
    }

    public void setFilter(PolicyFilterDto filter) {
        this.filter = filter;
    }

    public String getInclusive() {
        return inclusive;
    }

    public void setInclusive(String inclusive) {
        this.inclusive = inclusive;
    }

    public PolicyActionDto getAction() {
        return action;
    }

    public void setAction(PolicyActionDto action) {
        this.action = action;
    }

    public String getProductLevel() {
        return productLevel;
    }

    public void setProductLevel(String productLevel) {
        this.productLevel = productLevel;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getPolicyContext() {
        return policyContext;
    }

    public void setPolicyContext(String policyContext) {
        this.policyContext = policyContext;
    }

}

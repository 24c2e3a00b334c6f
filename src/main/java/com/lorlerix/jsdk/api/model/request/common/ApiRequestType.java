/*
 * Enumerates the API operations the client can request, each tied to the exact string the service
 * expects as the request type. Java code uses the constant name, but what goes on the wire is the
 * string from getRequestType, which toString also returns.
 */
package com.lorlerix.jsdk.api.model.request.common;

public enum ApiRequestType {

    TOGGLE_ACCOUNT_ACTIVITY("toggleAccountActivity"),
    GET_ORGANIZATION_PRODUCT_VITALS("getOrganizationProductVitals"),
    GET_ORGANIZATION_PROJECT_VITALS("getOrganizationProjectVitals"),
    GET_ORGANIZATION_PRODUCT_TAGS("getOrganizationProductTags"),
    GET_ORGANIZATION_PROJECT_TAGS("getOrganizationProjectTags"),
    GET_ORGANIZATION_ALERTS_BY_TYPE("getOrganizationAlertsByType"),
    GET_ORGANIZATION_ALERTS("getOrganizationAlerts"),

    GET_PRODUCT_ALERTS_BY_TYPE("getProductAlertsByType"),
    GET_PROJECT_ALERTS_BY_TYPE("getProjectAlertsByType"),

    GET_PRODUCT_IGNORED_ALERTS("getProductIgnoredAlerts"),
    GET_PROJECT_IGNORED_ALERTS("getProjectIgnoredAlerts"),

    CREATE_ORGANIZATION("createOrganization"),
    CREATE_PROJECT("createProject"),
    CREATE_PRODUCT("createProduct"),
    GET_ALL_PRODUCTS("getAllProducts"),
    GET_ALL_PROJECTS("getAllProjects"),
    /**
     * The constant name differs from its wire string here: PRODUCT_ALERTS_REQUEST sends
     * getProductAlerts.
     */
    PRODUCT_ALERTS_REQUEST("getProductAlerts"),
    GET_PROJECT_VITALS("getProjectVitals"),
    GET_PROJECT_HIERARCHY("getProjectHierarchy"),
    HAS_BLOCK_POLICY("hasBlockPolicy"),
    GET_REQUEST_STATE("getRequestState"),
    GET_PROJECT_LICENSES("getProjectLicenses"),
    GET_ENTITIES_BY_ATTRIBUTE_AND_ENTITY_TYPE("getEntitiesByAttributeAndEntityType"),
    GET_ATTRIBUTES_BY_ENTITY("getAttributesByEntity"),
    GET_COMPONENTS_STATS("getComponentsStats"),
    GET_PROJECT_LIBRARY_DEPENDENCIES("getProjectLibraryDependencies"),
    GET_LIBRARY_VULNERABILITIES("getLibraryVulnerabilities"),
    GET_AGGREGATED_LIBRARY_DETAILS("getAggregatedLibraryDetails"),
    GET_LIBRARIES_VULNERABILITIES("getLibrariesVulnerabilities"),
    /**
     * Sends getVulnerabilityProfileRviDto, with the trailing Dto, although the constant name stops
     * at RVI.
     */
    GET_VULNERABILITY_PROFILE_RVI("getVulnerabilityProfileRviDto"),
    GET_VULNERABILITY_PROFILES("getVulnerabilityProfiles"),
    GET_USER("getUser"),
    GET_PROJECT_POLICIES("getProjectPolicies"),
    GET_PRODUCT_POLICIES("getProductPolicies"),
    GET_ORG_POLICIES("getOrganizationPolicies"),
    /**
     * Shares the wire string getProjectAlertsByType with GET_PROJECT_ALERTS_BY_TYPE, so both send
     * the same request, and a lookup from string to constant cannot tell them apart.
     */
    GET_PROJECTS_ALERTS_BY_TYPE("getProjectAlertsByType"),
    GET_CHANGES_REPORT("getChangesReport"),
    GET_LIBRARY_INFO("getLibraryInfo"),
    GET_PROJECT_DIRECT_DEPENDENCIES("getProjectDirectDependencies"),
    GET_ORGANIZATION("getOrganization"),
    UPDATE_SYSTEM_SETTING_RULE("updateSystemSettingRule"),
    MARK_ORGANIZATION_FOR_DELETION("markOrganizationForDeletion"),
    GET_ORGANIZATION_EFFECTIVE_USAGE_ANALYSIS("getOrganizationEffectiveUsageAnalysis");


    /**
     * Set once by the constructor and never changed afterwards.
     */
    private String requestType;

    ApiRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getRequestType() {
        return requestType;
    }

    /**
     * Returning the wire string means string concatenation, logging and anything else that relies
     * on toString emit getProductAlerts rather than PRODUCT_ALERTS_REQUEST.
     */
    @Override
    public String toString() {
        return getRequestType();
    }
}

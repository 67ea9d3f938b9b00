package fi.fenravo.kit.sanomakit_analytics_base.events;

import fi.fenravo.kit.sanomakit_analytics_base.backend.BackendType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"WeakerAccess", "DefaultFileTemplate"})
public abstract class Event implements Serializable{
    private static final long serialVersionUID = 524563578562572L;

    /** Custom analytics parameters key: backend type, value: Map of Key, value pairs**/
    private Map<BackendType, Map<String, String>> customParameters = new HashMap<>();

    /** By default all event types are sent**/
    private List<BackendType> backendTypesToSend = new ArrayList<>(Collections.singletonList(BackendType.ALL));

    /** Leiki information **/
    private SKLeikiInformation leikiInformation;

    /** info for logins **/
    private UserInfoParameter info;

    /**
     * Add custom key value parameter for backend type
     */
    public void addCustomParameter(BackendType backendType, String parameterKey, String parameterValue) {
        // Each backend's map is created on first use. A repeated key overwrites the earlier value.
        Map<String, String> parameters = customParameters.get(backendType);
        if (parameters == null) {
            parameters = new HashMap<>();
        }

        parameters.put(parameterKey, parameterValue);
        customParameters.put(backendType, parameters);
    }

    /**
     * Check if type is correct for backend
     *
     * @param type Backend type to analyze, if ALL -> valid
     * @return True if backend type is valid for this event, false otherwise
     */
    public boolean canSendForBackendType(BackendType type) {
        // ALL on either side matches. ALL as the argument always passes, and ALL in the list
        // allows every backend.
        return type == BackendType.ALL || backendTypesToSend.contains(BackendType.ALL)
                || backendTypesToSend.contains(type);
    }

    /**
     * Returns all custom parameters for selected backend
     * @param backendType Which backend parameter is required, if ALL -> return global parameters
     *               @param ignoreCommon determines if only given type is returned, or all.
     * @return All custom parameters for selected backend or for all backends.
     */
    public Map<String, String> getCustomParameters(BackendType backendType, boolean ignoreCommon) {
        if(ignoreCommon) {
            // Returns the stored map itself, or null if nothing was added for this type.
            return customParameters.get(backendType);
        }
        final Map<String, String> all = customParameters.get(BackendType.ALL);
        if(backendType == BackendType.ALL){
            // For ALL this is the stored map, and it may be null.
            return all;
        }else{
            // Backend values go in after the ALL values, so they win on a shared key. For example,
            // ALL {a=1,b=2} with GTM {b=3} gives {a=1,b=3}.
            final Map<String, String> selected = new HashMap<>();
            if(all != null && !all.isEmpty()){
                selected.putAll(all);
            }
            final Map<String, String> backendParams = customParameters.get(backendType);
            if(backendParams != null && !backendParams.isEmpty()) {
                selected.putAll(backendParams);
            }
            return selected;
        }
    }

    public UserInfoParameter getInfo() {
        return info;
    }

    public SKLeikiInformation getLeikiInformation() {
        return leikiInformation;
    }

    public void setAllowedBackendTypes(BackendType... allowedBackendTypes) {
        // Replaces the list. Null restores the ALL default. A call with no arguments leaves the
        // list empty, so afterwards only the type ALL passes canSendForBackendType.
        backendTypesToSend.clear();
        if(allowedBackendTypes == null){
            backendTypesToSend.add(BackendType.ALL);
        }else {
            backendTypesToSend.addAll(Arrays.asList(allowedBackendTypes));
        }
    }

    /**
     * Note: this should be called only for events that eventually do trigger real server call.
     * Hence, *all* events might not need this kind of info
     * @param info logins info
     */
    public void setInfo(UserInfoParameter info) {
        this.info = info;
    }

    public void setLeikiInformation(SKLeikiInformation leikiInfo) {
        leikiInformation = leikiInfo;
    }

}

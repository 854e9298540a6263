/*
 * Gson model of the state list, exposing only each state's stateParent. stateId and stateName are
 * parsed but have no getters.
 */
package hookup.sugarmomma.hookupapps.bean.login.location;

import java.util.List;

/**
 * The states of assets/LocationState.json: {"location":[{"stateId","stateName","stateParent"}]},
 * stateParent being the id of the country the state belongs to.
 */
public class StateBean1 {
    private List<LocationEntity> location;

    public List<LocationEntity> getLocation() {
        return location;
    }

    public static class LocationEntity {
        private String stateId;
        private String stateName;
        private String stateParent;

        /**
         * Kept as a String, so matching it against a numeric country id needs a conversion.
         */
        public String getStateParent() {
            return stateParent;
        }
    }
}

/*
 * Gson model of the city list, kept for each city's cityParent link. cityId and cityName are
 * parsed but have no getters.
 */
package hookup.sugarmomma.hookupapps.bean.login.location;

import java.util.List;

/**
 * The cities of assets/LocationCity.json: {"location":[{"cityId","cityName","cityParent"}]},
 * cityParent being the id of the state the city belongs to.
 */
public class CityBean {
    private List<LocationEntity> location;

    public List<LocationEntity> getLocation() {
        return location;
    }

    public static class LocationEntity {
        private String cityId;
        private String cityName;
        private String cityParent;

        /**
         * Kept as a String, so matching it against a numeric state id needs a conversion on one
         * side.
         */
        public String getCityParent() {
            return cityParent;
        }
    }
}

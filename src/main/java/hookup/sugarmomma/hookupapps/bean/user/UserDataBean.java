/*
 * Gson model of a user, nested under DataBean.UserInfoBean to match the server's data.userInfo
 * shape. Only the inner class holds fields, and all of them are read-only through getters.
 * Location comes both as names and as numeric ids for country, province and city. Ints read 0 when
 * a field is absent.
 */
package hookup.sugarmomma.hookupapps.bean.user;

/**
 * A user as the server sends it (the userInfo of a login reply).
 */
public class UserDataBean {

    public static class DataBean {

        public static class UserInfoBean {
            private int userId;
            private int memberLevel;
            private int gender;
            private int isSugar;
            private String nickName;
            private String imgUrl;
            private String tempStr7th;   // avatar key under the image base URL
            private String tempStr20th;  // IM identifier
            private String area;         // IM userSig
            /**
             * Compared as text, so a check must match "1.0" exactly; a value of "1" would not
             * equal it.
             */
            private String isHidden;     // "1.0" when the account is hidden
            private String country;
            /**
             * A missing id reads as 0, which cannot be told apart from a real id of 0.
             */
            private int countryId;
            private String province;
            private int provinceId;
            private String city;
            private int cityId;

            public int getUserId() {
                return userId;
            }

            public int getMemberLevel() {
                return memberLevel;
            }

            public int getGender() {
                return gender;
            }

            public int getIsSugar() {
                return isSugar;
            }

            public String getNickName() {
                return nickName;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getTempStr7th() {
                return tempStr7th;
            }

            public String getTempStr20th() {
                return tempStr20th;
            }

            public String getArea() {
                return area;
            }

            public String getIsHidden() {
                return isHidden;
            }

            public String getCountry() {
                return country;
            }

            public int getCountryId() {
                return countryId;
            }

            public String getProvince() {
                return province;
            }

            public int getProvinceId() {
                return provinceId;
            }

            public String getCity() {
                return city;
            }

            public int getCityId() {
                return cityId;
            }
        }
    }
}

/*
 * Gson model of the login reply, nested as data.tokenDto, data.userInfo, data.appClient and
 * data.account. Only getData is exposed at the top level, so code and msg are parsed but cannot be
 * read through this class. userInfo reuses UserDataBean's user type, so the logged-in user has the
 * same shape as other user payloads. Every value comes from deserialization, since nothing here
 * has a setter.
 */
package hookup.sugarmomma.hookupapps.bean.login;

import hookup.sugarmomma.hookupapps.bean.user.UserDataBean;

/**
 * The login reply: token, the user, the app-client settings strings and the account times.
 */
public class LoginBean {
    /**
     * Parsed but without getters; status checks on this reply need another route, such as parsing
     * it as BaseJson.
     */
    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private TokenDtoBean tokenDto;
        private UserDataBean.DataBean.UserInfoBean userInfo;
        private AppClientBean appClient;
        private AccountBean account;

        public TokenDtoBean getTokenDto() {
            return tokenDto;
        }

        public UserDataBean.DataBean.UserInfoBean getUserInfo() {
            return userInfo;
        }

        public AppClientBean getAppClient() {
            return appClient;
        }

        public AccountBean getAccount() {
            return account;
        }

        public static class TokenDtoBean {
            private String token;

            /**
             * Returned exactly as sent. HttpUtils sends whatever is stored under the preference
             * key "token" as a header on each request.
             */
            public String getToken() {
                return token;
            }
        }

        /** Settings strings; LoginUtils splits spare8th, spare18th and stateSet. */
        public static class AppClientBean {
            private String spare8th;
            private String spare13th;
            private String spare14th;
            private String spare15th;
            /**
             * Declared as Object, so Gson keeps whatever JSON type arrives: a String for text, a
             * Double for numbers, a Map for objects. Callers must check the type before casting.
             */
            private Object spare16th;
            private String spare17th;   // base of the image URLs
            private String spare18th;
            private String spare19th;
            /**
             * Public and without a getter, unlike its neighbours, so readers access the field
             * directly.
             */
            public String stateSet;

            public String getSpare8th() {
                return spare8th;
            }

            public String getSpare13th() {
                return spare13th;
            }

            public String getSpare14th() {
                return spare14th;
            }

            public String getSpare15th() {
                return spare15th;
            }

            public Object getSpare16th() {
                return spare16th;
            }

            public String getSpare17th() {
                return spare17th;
            }

            public String getSpare18th() {
                return spare18th;
            }

            public String getSpare19th() {
                return spare19th;
            }
        }

        public static class AccountBean {
            private int gmFlag;
            /**
             * These are long so that large numeric values parse without overflow; both are 0 when
             * absent.
             */
            private long createTime;
            private long loginTime;

            public int getGmFlag() {
                return gmFlag;
            }

            public long getCreateTime() {
                return createTime;
            }

            public long getLoginTime() {
                return loginTime;
            }
        }
    }
}

/*
 * Gson-filled model of one question row. It has getters and no setters, so its values come only
 * from deserialization. A field absent from the JSON leaves an int at 0 and an object at null; for
 * example, an unanswered row reads answer as null and a missing id as 0.
 */
package hookup.sugarmomma.hookupapps.bean;

import java.util.List;

/**
 * One question between two users, as the four question lists return it. userInfo is the other
 * party of the row; answers are the choices offered, answer the one chosen (null until answered).
 */
public class AskBean {
    private int id;
    private String question;
    private List<String> answers;
    private String answer;
    private UserInfoBean userInfo;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public String getAnswer() {
        return answer;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * Only the id and nickname of the other party are kept; any other user fields in the JSON are
     * dropped.
     */
    public static class UserInfoBean {
        private int userId;
        private String nickName;

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }
    }
}

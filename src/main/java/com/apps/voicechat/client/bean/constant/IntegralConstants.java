/*
 * Point rules: each IntegralActionTypes constant pairs an action code (typeName) with the points
 * that action changes (typeValue). Earning actions carry values from 0 to 5 and spending actions
 * carry negatives. For example, daily sign-in adds 3 and asking to add a friend takes 1.
 */
package com.apps.voicechat.client.bean.constant;

public class IntegralConstants {
    public static final String IntegralValue = "IntegralValue";
    public static final String IntegralType = "IntegralType";
    public static final String INTEGRAL_INFO = "IntegralInfo";

    public enum IntegralActionTypes {
        INTEGRAL_ACTION_TYPE_GET(1, 0),
        //登录时 加积分
        INTEGRAL_ACTION_TYPE_ADD_SIGN_EVERY_DAY(2, 3),
        INTEGRAL_ACTION_TYPE_ADD_FRIEND_LINE_ONE_IMAGE(3, 3),
        INTEGRAL_ACTION_TYPE_ADD_FRIEND_LINE_MANY_IMAGES(4, 4),
        INTEGRAL_ACTION_TYPE_ADD_FRIEND_LINE_VIDEO(5, 5),
        INTEGRAL_ACTION_TYPE_ADD_PRAISE(6, 2),
        INTEGRAL_ACTION_TYPE_ADD_COMMENT(7, 3),
        //加 上面的为正数
        INTEGRAL_ACTION_TYPE_CONSUME_APPLY_ADD_FRIEND(50, -1),
        INTEGRAL_ACTION_TYPE_CONSUME_APPLY_JOIN_GROUP(51, -1),
        INTEGRAL_ACTION_TYPE_CONSUME_YUELAO_MAKE_LINE(52, -3),
        INTEGRAL_ACTION_TYPE_CONSUME_WEIXIN_READ_USE_ONCE(52, -1),
        ;

        /**
         * Both fields are private, set once in the constructor and have no setters, so each
         * constant's pair stays fixed.
         */
        private int typeName;
        private int typeValue;

        private IntegralActionTypes(int typeName, int typeValue) {
            this.typeName = typeName;
            this.typeValue = typeValue;
        }

        public int getTypeName() {
            return typeName;
        }

        public int getTypeValue() {
            return typeValue;
        }
    }
}

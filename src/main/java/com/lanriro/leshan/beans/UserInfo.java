// The user bean that UserInfoManger stores; the code only names the type.
package com.lanriro.leshan.beans;

public class UserInfo {
}

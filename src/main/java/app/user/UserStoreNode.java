/*
 * Base for a chain of user stores. Each node can save, read and clear a user, and it holds a link
 * to the next node.
 */
package app.user;

import com.lorretix.baf.usercenter.UserBean;

/**
 * 用户信息存储节点
 */
public abstract class UserStoreNode {

    protected UserStoreNode next;

    /**
     * 存储用户
     */
    public abstract void saveUser(UserBean user);

    /**
     * 获取用户
     */
    public abstract UserBean getUser();

    /**
     * 清理用户
     */
    public abstract void clear();

    public void setNext(UserStoreNode node) {
        this.next = node;
    }
}

package app.user.local;

import com.lorretix.baf.usercenter.UserBean;

import app.user.UserStoreNode;

/** The head of the user store chain: the user in memory, read from and written through to the next node. */
public class LocalUserStore extends UserStoreNode {

    private UserBean user;

    @Override
    public synchronized void saveUser(UserBean user) {
        this.user = user;
        if (next != null) {
            next.saveUser(user);
        }
    }

    @Override
    public synchronized UserBean getUser() {
        if (user == null && next != null) {
            user = next.getUser();
        }
        return user;
    }

    @Override
    public synchronized void clear() {
        user = null;
        if (next != null) {
            next.clear();
        }
    }
}

/*
 * Declares lookup, delete, insert and update of UserEntity rows by int id.
 */
package app.user.db;

import com.lorretix.baf.usercenter.data.model.UserEntity;

public interface UserDao {
    UserEntity getById(int id);

    void deleteById(int id);

    void insert(UserEntity user);

    void update(UserEntity user);
}

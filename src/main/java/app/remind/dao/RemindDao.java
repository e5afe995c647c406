/*
 * Declares lookup by id or action code, single and bulk inserts, and deletion by id or of all
 * reminder rows.
 */
package app.remind.dao;

import com.lorretix.apps.mika.page.remind.db.RemindEntity;

import java.util.List;

public interface RemindDao {
    RemindEntity getById(int id);

    List<RemindEntity> getByActionCode(String actionCode);

    void insertAll(List<RemindEntity> remindEntities);

    void deleteById(int id);

    void deleteAll();

    void insert(RemindEntity remindEntity);
}

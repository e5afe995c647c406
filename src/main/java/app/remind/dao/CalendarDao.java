/*
 * Declares the read, insert and bulk-delete operations on stored calendar entity rows.
 */
package app.remind.dao;

import com.lorretix.apps.mika.page.remind.db.CalendarEntity;

import java.util.List;

public interface CalendarDao {
    List<CalendarEntity> getAll();

    void insert(CalendarEntity calendarEntity);

    CalendarEntity getById(int id);

    void deleteAll();
}

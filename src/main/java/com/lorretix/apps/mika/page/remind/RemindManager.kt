/*
 * Keeps a local store of reminders in step with the server and schedules a local work request and
 * a calendar event for the ones that need them. Public methods wrap each request in an action
 * object and send it to a channel. One coroutine on a single-thread dispatcher takes the actions
 * one at a time and runs them, so database, WorkManager and calendar changes from different
 * actions don't interleave. Reminders arrive from the server command flow, a local broadcast or
 * direct calls, and results go back to the server through finish requests and to observers through
 * LiveData.
 */
package com.lorretix.apps.mika.page.remind

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.work.WorkManager
import app.reminder.FinishReminderRequest
import app.reminder.ReminderListRequest
import app.broadcast.LocalBroadcastHelper
import app.calendar.CalendarRemindHelper
import app.event.AppContextUtil
import app.event.LogUtil2
import app.util2.ThreadUtil
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.reminder2.RemindItem
import com.lorretix.apps.mika.page.mika.viewmodel.MikaServerCommand
import com.lorretix.apps.mika.page.remind.db.CalendarEntity
import com.lorretix.apps.mika.page.remind.db.RemindDb
import com.lorretix.apps.mika.page.remind.db.RemindEntity
import com.lorretix.apps.mika.page.remind.work.NormalRemindWork
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.baf.util.net.BAFNetStateUtil
import com.lorretix.business.kotlin.extension.ApiThrowable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object RemindManager {

    /**
     * Runs the consumer coroutine; with a single thread, every action's run executes on that same
     * thread, one after another.
     */
    private val dispatcher = ThreadUtil.newSingleThreadPool(
        "RemindManager", true
    ).asCoroutineDispatcher()

    /**
     * Created with no capacity argument, so it is a rendezvous channel: each send suspends until
     * the consumer in init takes the action, which happens only after the previous action's run
     * has returned.
     */
    private val actionChannel = Channel<RemindAction>()

    //添加,处理事件
    val remindLiveData = MutableLiveData<RemindItem>()

    //完成接口调用,通知刷新事件
    val apiFinishedLiveData = MutableLiveData<Int>()

    /**
     * A unit of queued work; run is only called from the consumer loop, which catches anything it
     * throws.
     */
    private interface RemindAction {
        suspend fun run()
    }

    /**
     * Returns early when logged out or offline, so stored reminders aren't wiped when they can't
     * be downloaded again. Work is cancelled before rows are deleted, and the calendar table is
     * kept: cancelAllWork reads work ids from it, and saveRemindItem later reuses its rows by id.
     */
    private class SyncAllAction(private val context: Context) : RemindAction {
        override suspend fun run() {
            if (!AppContextUtil.isLoggedIn()) {
                LogUtil2.logDebug(TAG, "actionSyncAll 未登录")
                return
            }
            if (!BAFNetStateUtil.isNetworkAvailable(context)) {
                LogUtil2.logDebug(TAG, "actionSyncAll 无网络")
                return
            }
            LogUtil2.logDebug(TAG, "actionSyncAll 删除历史数据")
            cancelAllWork(context)
            deleteAllRemindEntities(context)

            LogUtil2.logDebug(TAG, "syncAllRemind 开始下载数据")
            downloadAllRemind(context)
        }
    }

    //插入数据
    private class AddRemindAction(
        private val context: Context,
        private val item: RemindItem,
    ) : RemindAction {
        override suspend fun run() {
            val db = RemindDb.getDatabase(context)
            // The row is written for every item, whatever its status or type; saveRemindItem then
            // decides whether anything is scheduled.
            db.remindDao().insert(item.toEntity())
            saveRemindItem(context, item)
            // Uses postValue because this runs on the queue thread, not the main thread.
            remindLiveData.postValue(item)
        }
    }

    private class DeleteRemindAction(
        private val context: Context,
        private val id: Int,
        private val isDeleteCalendar: Boolean
    ) : RemindAction {
        /**
         * Removes the reminder row, then uses the matching calendar row only to cancel the work
         * and, if asked, the calendar event; the calendar row itself is not deleted here.
         */
        override suspend fun run() {
            RemindDb.getDatabase(context).remindDao().deleteById(id)
            RemindDb.getDatabase(context).calendarDao().getById(id)?.apply {
                cancelWork(context, this)
                if (isDeleteCalendar) {
                    deleteCalendarEvent(context, this)
                }
            }
        }
    }

    private class FinishRemindAction(
        private val context: Context,
        private val id: Int, private val content: String
    ) : RemindAction {
        /**
         * Runs when a reminder fires. The prompt is spoken only if the reminder started at most 30
         * seconds ago, with startTs in seconds: for startTs 1000, now 1025 speaks and now 1031
         * stays silent. The server is told and the reminder is deleted either way.
         */
        override suspend fun run() {
            val remindEntity = RemindDb.getDatabase(context).remindDao()
                .getById(id) ?: return
            val now = System.currentTimeMillis() / 1000
            if (now - remindEntity.startTs <= 30) {
                FlowEventBus.emit("tts", "Mika提醒您：$content")
            }
            setApiFinished(id)
            // deleteRemind queues a new DeleteRemindAction and sends it from its own coroutine, so
            // the deletion runs after this action returns and does not block the consumer that is
            // running this one.
            deleteRemind(context, id)
        }
    }

    private class CheckSystemAction(
        private val context: Context, private val code:
        String
    ) : RemindAction {
        /**
         * Speaks and finishes each stored reminder with this action code whose window holds the
         * current time, bounds included: for startTs 100 and endTs 200, now 100 and now 200 both
         * match. All matching contents form one comma-joined prompt; items with null content are
         * left out of the text but still finished.
         */
        override suspend fun run() {
            if (code != "102") {
                return
            }
            val now = System.currentTimeMillis() / 1000
            val list = RemindDb.getDatabase(context)
                .remindDao()
                .getByActionCode(code)
                .filter {
                    now >= it.startTs && now <= it.endTs
                }
            if (list.isEmpty()) {
                return
            }
            val text = list.mapNotNull { it.content }.joinToString(",")
            FlowEventBus.emit("tts", "Mika提醒您：$text")
            list.forEach {
                setApiFinished(it.id)
                deleteRemind(context, it.id)
            }
        }
    }

    /**
     * Only items with status 1 and type 1 get a work request and a calendar event; other items
     * stay as plain rows. Any earlier work and event for the same id are removed first, so the id
     * doesn't keep an older schedule alongside the new one.
     */
    private suspend fun saveRemindItem(context: Context, item: RemindItem) {
        if (item.reminderStatus != 1) {
            //状态不为1
            return
        }
        if (item.reminderType == 1) {
            //创建本地work
            RemindDb.getDatabase(context).calendarDao().getById(item.id)?.let {
                cancelWork(context, it)
                deleteCalendarEvent(context, it)
            }
            val requestId = NormalRemindWork.enqueue(context, item)
            val eventId = CalendarRemindHelper.addEvent(context, item)
            val dao = RemindDb.getDatabase(context).calendarDao()
            // An existing row for the id is reused; its old work and event were removed above and
            // its event and work ids are replaced with the new ones.
            val entity = dao.getById(item.id) ?: CalendarEntity(item.id, eventId, requestId.toString())
            entity.id = item.id
            entity.calendarEventId = eventId
            entity.workRequestId = requestId.toString()
            dao.insert(entity)
            // A result of -1 from addEvent is treated as no event. The server is told only when an
            // event was created, and the delete flag set here keeps setApiFinished from posting to
            // apiFinishedLiveData.
            if (eventId != -1L) {
                setApiFinished(item.id, true)
            }
        }
    }

    /**
     * Flattens the nested action and location into nullable columns; a null reminderAction or
     * reminderLocation gives null in each of its columns.
     */
    private fun RemindItem.toEntity() = RemindEntity(
        id, reminderType, content,
        startTs, endTs,
        reminderAction?.code, reminderAction?.desc,
        reminderLocation?.longitude,
        reminderLocation?.latitude,
        reminderLocation?.desc,
        reminderStatus, showText, createTs
    )

    private fun deleteAllRemindEntities(context: Context) {
        val remindDao = RemindDb.getDatabase(context).remindDao()
        remindDao.deleteAll()
    }

    private fun cancelAllWork(context: Context) {
        RemindDb.getDatabase(context).calendarDao().getAll().forEach {
            cancelWork(context, it)
        }
    }

    /**
     * Failures are printed and swallowed, so one bad row doesn't stop the rest of the calling
     * action.
     */
    private fun deleteCalendarEvent(context: Context, entity: CalendarEntity) {
        try {
            val eventId = entity.calendarEventId
            if (eventId != -1L) {
                CalendarRemindHelper.deleteEvent(context, eventId)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Null or empty ids are skipped; a stored id that isn't a valid UUID makes fromString throw,
     * and the catch handles it without stopping cancelAllWork's loop.
     */
    private fun cancelWork(context: Context, entity: CalendarEntity) {
        try {
            val workRequestId = entity.workRequestId
            if (!workRequestId.isNullOrEmpty()) {
                val uuid = UUID.fromString(workRequestId)
                WorkManager.getInstance(context).cancelWorkById(uuid)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    //启动同步
    private suspend fun downloadAllRemind(context: Context) {
        // Requests pages from 1 upward and saves each page before asking for the next, until a
        // page reports no pending items. A failed page stops the loop but keeps the pages already
        // saved: if page 3 fails, pages 1 and 2 stay in the database.
        var page = 1
        while (true) {
            val current = try {
                // Both callbacks resume with the request, so an error response doesn't throw here;
                // failure is read afterwards from isSuccess.
                suspendCoroutine<BaseRequest> { continuation ->
                    ReminderListRequest(page).executeDirect(object : ResponseCallback<BaseRequest> {
                        override fun onResponse(request: BaseRequest, response: JSONObject) {
                            continuation.resume(request)
                        }

                        override fun onError(request: BaseRequest) {
                            continuation.resume(request)
                        }
                    })
                } as ReminderListRequest
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
            // current is null when the suspension or the cast threw.
            if (current == null || !current.isSuccess()) {
                LogUtil2.logDebug(TAG, "downloadAllRemind 同步失败")
                return
            }
            val list = current.data?.list
            if (!list.isNullOrEmpty()) {
                insertItemList(context, list)
            }
            if (current.hasPendingItems()) {
                //还有数据,继续翻页
                LogUtil2.logDebug(TAG, "downloadAllRemind 第${page}页同步完成")
                page += 1
            } else {
                LogUtil2.logDebug(TAG, "downloadAllRemind 全部同步成功")
                return
            }
        }
    }

    private suspend fun insertItemList(context: Context, list: List<RemindItem>) {
        val dao = RemindDb.getDatabase(context).remindDao()
        // All rows are written in one insertAll before any scheduling, then each item goes through
        // saveRemindItem in list order.
        dao.insertAll(list.map { it.toEntity() })
        list.forEach { item -> saveRemindItem(context, item) }
    }

    /**
     * Reports a reminder to the server. Unlike the list download, onError resumes with an
     * exception, which the catch below prints, so a failed call neither posts to LiveData nor
     * stops the calling action.
     */
    private suspend fun setApiFinished(id: Int, isDelete: Boolean = false) {
        try {
            val request = FinishReminderRequest(id, isDelete)
            val temp = suspendCoroutine<BaseRequest> { continuation ->
                request.executeNetwork(object : ResponseCallback<BaseRequest> {
                    override fun onResponse(request: BaseRequest, response: JSONObject) {
                        continuation.resume(request)
                    }

                    override fun onError(request: BaseRequest) {
                        continuation.resumeWithException(ApiThrowable(request.detail, request))
                    }
                })
            } as FinishReminderRequest
            LogUtil2.logDebug(
                TAG,
                "setApiFinished status=${temp.status} statusMessage=${temp.detail}"
            )
            if (temp.isSuccess() && !isDelete) {
                apiFinishedLiveData.postValue(id)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Runs once, on the object's first access, and sets up the flow collector, the broadcast
     * receiver and the queue consumer.
     */
    init {
        CoroutineScope(Dispatchers.Default).launch {
            MikaServerCommand.remindFlow.collect {
                addRemind(AppContextUtil.getAppContext(), it)
                // addRemind returns as soon as it has launched the send, so this is a fixed pause
                // before the home event, not a wait for the add to finish.
                delay(600)
                FlowEventBus.emit("home", "TAB_REMIND")
            }
        }

        LocalBroadcastHelper.registerAction(AppContextUtil.getAppContext(), object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Every broadcast for the registered action queues a check with code 102; the
                // intent's contents are not read.
                checkSystem(AppContextUtil.getAppContext(), "102")
            }
        }, "com.lorretix.apps.mika.get_off_open")

        //按顺序逐个处理事件
        CoroutineScope(dispatcher).launch {
            // Each action runs to completion before the next is taken, and exceptions are caught
            // per action so one failure doesn't end the loop.
            actionChannel.consumeEach { action ->
                LogUtil2.logDebug(TAG, "receive=$action thread=${Thread.currentThread().name}")
                try {
                    action.run()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Started with the main page: brings up the queue and listeners and syncs with the server.
     */
    fun init(context: Context) = syncAll(context)

    //删除数据库所有事件
    fun syncAll(context: Context) {
        // Launching the send keeps callers from suspending on the rendezvous channel; the action
        // runs whenever the consumer reaches it.
        CoroutineScope(Dispatchers.Default).launch {
            actionChannel.send(SyncAllAction(context))
        }
    }

    fun addRemind(context: Context, item: RemindItem) {
        CoroutineScope(Dispatchers.Default).launch {
            actionChannel.send(AddRemindAction(context, item))
        }
    }

    fun checkSystem(context: Context, code: String) {
        CoroutineScope(Dispatchers.Default).launch {
            actionChannel.send(CheckSystemAction(context, code))
        }
    }

    /**
     * Runs on the caller's thread, outside the queue, and deletes the rows of both tables only;
     * work requests and calendar events are left as they are.
     */
    fun clearAllRemind(context: Context) {
        val remindDao = RemindDb.getDatabase(context).remindDao()
        remindDao.deleteAll()
        val calendarDao = RemindDb.getDatabase(context).calendarDao()
        calendarDao.deleteAll()
    }

    /**
     * isDeleteCalendar defaults to false, so the deletions queued by FinishRemindAction and
     * CheckSystemAction cancel the work but keep the calendar event.
     */
    fun deleteRemind(context: Context, id: Int, isDeleteCalendar: Boolean = false) {
        CoroutineScope(Dispatchers.Default).launch {
            actionChannel.send(DeleteRemindAction(context, id, isDeleteCalendar))
        }
    }

    /**
     * content is the text spoken if the reminder is still within 30 seconds of its start.
     */
    fun finishRemind(context: Context, id: Int, content: String) {
        CoroutineScope(Dispatchers.Default).launch {
            actionChannel.send(FinishRemindAction(context, id, content))
        }
    }

    private const val TAG = "RemindManager"
}

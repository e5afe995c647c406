// Stand-in for AndroidX Paging 3 (androidx.paging:paging-runtime 3.x, served only by Google's Maven, not by
// Maven Central), with the members the app calls: a PagingSource loads pages by key, a Pager hands out its
// PagingData, and a PagingDataAdapter loads the first page on submitData and the next one when a bound row
// comes within the prefetch distance of the end, reporting each load state to its listeners and to a footer
// LoadStateAdapter.
package androidx.paging

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf

sealed class LoadState(val endOfPaginationReached: Boolean) {
    class NotLoading(endOfPaginationReached: Boolean) : LoadState(endOfPaginationReached)
    object Loading : LoadState(false)
    class Error(val error: Throwable) : LoadState(false)
}

/**
 * The library's CombinedLoadStates also carries source and mediator states; this stub has only
 * these three.
 */
data class CombinedLoadStates(val refresh: LoadState, val prepend: LoadState, val append: LoadState)

class PagingConfig(
    val pageSize: Int,
    val prefetchDistance: Int = pageSize,
    val enablePlaceholders: Boolean = true,
    val initialLoadSize: Int = pageSize * 3
)

class PagingState<Key : Any, Value : Any>(val pages: List<PagingSource.LoadResult.Page<Key, Value>>, val anchorPosition: Int?)

abstract class PagingSource<Key : Any, Value : Any> {
    /**
     * One params class serves every load here; the library splits LoadParams into Refresh, Append
     * and Prepend and adds placeholdersEnabled.
     */
    class LoadParams<Key : Any>(val key: Key?, val loadSize: Int)

    sealed class LoadResult<Key : Any, Value : Any> {
        data class Page<Key : Any, Value : Any>(val data: List<Value>, val prevKey: Key?, val nextKey: Key?) : LoadResult<Key, Value>()
        data class Error<Key : Any, Value : Any>(val throwable: Throwable) : LoadResult<Key, Value>()
    }

    abstract fun getRefreshKey(state: PagingState<Key, Value>): Key?

    abstract suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value>
}

class PagingData<T : Any> internal constructor(
    internal val config: PagingConfig,
    internal val initialKey: Any?,
    internal val source: PagingSource<Any, T>
)

/**
 * flow emits a single PagingData; the library's Pager emits a new one from a fresh source after
 * each invalidation, which this stub's PagingSource cannot signal.
 */
class Pager<Key : Any, Value : Any>(
    private val config: PagingConfig,
    private val initialKey: Key? = null,
    private val pagingSourceFactory: () -> PagingSource<Key, Value>
) {
    /** A fresh source for each collection. */
    @Suppress("UNCHECKED_CAST")
    val flow: Flow<PagingData<Value>>
        get() = flowOf(PagingData(config, initialKey, pagingSourceFactory() as PagingSource<Any, Value>))
}

/**
 * diffCallback is unused: submitData clears the list with notifyDataSetChanged rather than
 * diffing, and no placeholders are made, unlike the library's adapter.
 */
abstract class PagingDataAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    @Suppress("unused") private val diffCallback: DiffUtil.ItemCallback<T>
) : RecyclerView.Adapter<VH>() {
    private val items = mutableListOf<T>()
    private val appendRequests = Channel<Unit>(Channel.CONFLATED)
    private val listeners = mutableListOf<(CombinedLoadStates) -> Unit>()
    private val states = MutableStateFlow(
        CombinedLoadStates(LoadState.NotLoading(false), LoadState.NotLoading(false), LoadState.NotLoading(false))
    )
    private var prefetchDistance = 0
    private var hasMore = false

    val loadStateFlow: StateFlow<CombinedLoadStates> get() = states

    fun addLoadStateListener(listener: (CombinedLoadStates) -> Unit) {
        listeners += listener
        listener(states.value)
    }

    private fun setStates(value: CombinedLoadStates) {
        states.value = value
        listeners.forEach { it(value) }
    }

    override fun getItemCount(): Int = items.size

    protected fun getItem(position: Int): T? {
        if (hasMore && position >= items.size - 1 - prefetchDistance) appendRequests.trySend(Unit)
        return items.getOrNull(position)
    }

    /** Loads the first page, then each next page asked for by getItem, until cancelled or the end. */
    suspend fun submitData(pagingData: PagingData<T>) {
        prefetchDistance = pagingData.config.prefetchDistance
        items.clear()
        notifyDataSetChanged()
        var key: Any? = pagingData.initialKey
        var first = true
        while (true) {
            hasMore = false
            // prevKey is never followed, so prepend stays NotLoading(false), unlike the library.
            val loading = if (first) states.value.copy(refresh = LoadState.Loading) else states.value.copy(append = LoadState.Loading)
            setStates(loading)
            val size = if (first) pagingData.config.initialLoadSize else pagingData.config.pageSize
            when (val result = pagingData.source.load(PagingSource.LoadParams(key, size))) {
                is PagingSource.LoadResult.Page -> {
                    val start = items.size
                    items.addAll(result.data)
                    notifyItemRangeInserted(start, result.data.size)
                    key = result.nextKey
                    val done = LoadState.NotLoading(key == null)
                    setStates(if (first) states.value.copy(refresh = done, append = done) else states.value.copy(append = done))
                }
                is PagingSource.LoadResult.Error -> {
                    val error = LoadState.Error(result.throwable)
                    setStates(if (first) states.value.copy(refresh = error) else states.value.copy(append = error))
                }
            }
            first = false
            hasMore = key != null
            while (appendRequests.tryReceive().isSuccess) Unit
            if (!hasMore) return
            appendRequests.receive()
        }
    }
}

abstract class LoadStateAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    var loadState: LoadState = LoadState.NotLoading(false)
        set(value) {
            val shown = displayLoadStateAsItem(field)
            val show = displayLoadStateAsItem(value)
            field = value
            when {
                shown && !show -> notifyItemRemoved(0)
                !shown && show -> notifyItemInserted(0)
                shown && show -> notifyItemChanged(0)
            }
        }

    open fun displayLoadStateAsItem(loadState: LoadState): Boolean = loadState is LoadState.Loading || loadState is LoadState.Error

    open fun getStateViewType(loadState: LoadState): Int = 0

    abstract fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): VH

    abstract fun onBindViewHolder(holder: VH, loadState: LoadState)

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = onCreateViewHolder(parent, loadState)

    final override fun onBindViewHolder(holder: VH, position: Int) = onBindViewHolder(holder, loadState)

    final override fun getItemViewType(position: Int): Int = getStateViewType(loadState)

    final override fun getItemCount(): Int = if (displayLoadStateAsItem(loadState)) 1 else 0
}

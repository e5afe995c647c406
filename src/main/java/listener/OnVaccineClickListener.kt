package listener

import com.lorretix.baf.ui.recyclerview.RecyclerBaseBean

/** A vaccine row's date tap: the row, the time the picker opens on (ms), and whether the dose is recorded as done. */
typealias OnVaccineClickListener = (RecyclerBaseBean, Long, Boolean) -> Unit

package com.realsil.sample.audioconnect.eq.database

/**
 * Table and column names of the EQ database; the table and address names are the ones the DAO
 * queries use.
 */
object EqDaoConfig {
    const val DATABASE_VERSION = 1

    const val TABLE_EQ_INDEX_STATUS = "eq_index_status_table"

    const val COLUMN_EQ_INDEX_ADDRESS = "address"
    const val COLUMN_EQ_INDEX_EQ_STATE = "eq_state"
    const val COLUMN_EQ_INDEX_SUPPORTED_SAMPLE_RATE = "supported_sample_rate"
    const val COLUMN_EQ_INDEX_SPK_EQ_SAVE_NUMBER = "spk_eq_save_number"
    const val COLUMN_EQ_INDEX_SPK_NORMAL_EQ_ENTRY_NUMBER = "spk_normal_eq_entry_number"
    const val COLUMN_EQ_INDEX_SPK_SPK_NORMAL_INDEX_MAP = "spk_normal_index_map"
    const val COLUMN_EQ_INDEX_SPK_EQ_ENTRY_INDEX = "spk_eq_entry_index"
    const val COLUMN_EQ_INDEX_SPK_GAMING_EQ_ENTRY_NUMBER = "spk_gaming_eq_entry_number"
    const val COLUMN_EQ_INDEX_SPK_GAMING_INDEX_MAP = "spk_gaming_index_map"
    const val COLUMN_EQ_INDEX_SPK_GAMING_ENTRY_INDEX = "spk_gaming_entry_index"
    const val COLUMN_EQ_INDEX_SPK_ANC_EQ_ENTRY_NUMBER = "spk_anc_eq_entry_number"
    const val COLUMN_EQ_INDEX_SPK_ANC_EQ_INDEX_MAP = "spk_anc_eq_index_map"
    const val COLUMN_EQ_INDEX_SPK_ANC_ENTRY_INDEX = "spk_anc_entry_index"
    const val COLUMN_EQ_INDEX_MIC_EQ_SAVE_NUMBER = "mic_eq_save_number"
    const val COLUMN_EQ_INDEX_MIC_APT_EQ_ENTRY_NUMBER = "mic_apt_eq_entry_number"
    const val COLUMN_EQ_INDEX_MIC_APT_EQ_INDEX_MAP = "mic_apt_eq_index_map"
    const val COLUMN_EQ_INDEX_MIC_APT_ENTRY_INDEX = "mic_apt_entry_index"
    const val COLUMN_EQ_INDEX_SYNC_DATA = "sync_data"
}

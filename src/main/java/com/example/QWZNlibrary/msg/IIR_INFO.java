package com.example.QWZNlibrary.msg;

import java.util.HashMap;

/**
 * One map for the whole process. HashMap does no locking for concurrent writers.
 */
public class IIR_INFO {
    /*en:Configure the IIR EQ by fc */
    /*zh:配置IIR均衡的fc*/
    public static HashMap<Integer, IIR_INFO_INT> m_vec_IIR_EQ = new HashMap<>();
}

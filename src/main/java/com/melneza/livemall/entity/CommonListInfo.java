/*
 * Wraps a public list of CommEntity entries as group_list, null until assigned.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class CommonListInfo {
    public List<CommEntity> group_list;
}

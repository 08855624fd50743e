/*
 * Request payload carrying a group id and the goods types to set for that group.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class RequestBodyUpdateGroupInfo {
    public String group_id;
    public List<String> goods_types;
}

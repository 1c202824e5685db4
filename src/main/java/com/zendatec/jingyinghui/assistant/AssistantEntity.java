/*
 * Serializable data holder for one assistant entry, with id, name, phone, status, remark, type and
 * two time strings that default to empty.
 */
package com.zendatec.jingyinghui.assistant;

import java.io.Serializable;

public class AssistantEntity
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  public String id;
  public String name;
  public String phone;
  public int status = 0;
  public String remark;
  public int type;
  public String createTime = "";
  public String updateTime = "";
}

/*
 * Bundles the direct child departments and users of one department. Both lists start as empty
 * ArrayLists until replaced.
 */
package com.ixtero.android.sdk.depart;

import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The departments and users directly under one department, the one whose id is pid.
 */
public class DepartAndUserWraper {
   public String pid;

   public List<IxteRoDepartInfo> departs = new ArrayList<>();

   public List<IxteRoUserInfo> users = new ArrayList<>();
}

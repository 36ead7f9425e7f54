/*
 * Loads work-status labels and icons from app resources, calls the work-status endpoints through
 * Retrofit and passes results to caller callbacks. The constructor fills the parallel names and
 * logos arrays first and then builds the service, so both are ready before any request.
 * fetchWorkStatusList parses the list and adds logos and a default entry through
 * ensureDefaultStatus. It then marks the chosen entry with selectStatus and caches it in SPUtils
 * before calling success. setWorkStatus and fetchWorkStatusDetail only post parameters and report
 * back, and all three network calls run asynchronously through enqueue.
 */
package com.teldadex.shanghui.service;

import android.content.Context;
import android.content.res.TypedArray;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.teldadex.sdk.uikit.AccountManager;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.bean.WorkStatusDetailVO;
import com.teldadex.shanghui.bean.WorkStatusVO;
import com.teldadex.shanghui.login.RetrofitService;
import com.teldadex.shanghui.utils.retrofit.RetrofitHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class WorkStatusPresenter implements Provider {

    Context context;
    RetrofitService service;
    Retrofit retrofit;

    /**
     * Parallel to logos by index: a status whose name equals names[i] gets logos[i], and the last
     * entry doubles as the default status name.
     */
    public String[] names;
    public TypedArray logos;

    /**
     * Resources are loaded before the Retrofit service so the arrays exist for every later call.
     */
    public WorkStatusPresenter(Context mContext) {
        context = mContext;
        loadResources();
        initRetrofit();
    }

    public void loadResources() {
        logos = context.getResources().obtainTypedArray(R.array.work_status_pic);
        context.getResources().getStringArray(R.array.work_status_id);
        names = context.getResources().getStringArray(R.array.work_status_chinese);
    }

    public void initRetrofit() {
        // The host is read from AccountManager here, so a later host change takes effect only when
        // initRetrofit runs again or a new presenter is built.
        String baseUrl = "http://" + AccountManager.getServerHost() + ":30101/";
        retrofit = RetrofitHelper.create(baseUrl);
        service = retrofit.create(RetrofitService.class);
    }

    /**
     * Uses the first names entry equal to the status name; getResourceId returns -1 when that slot
     * holds no resource, and a status with no matching name keeps its current logo.
     */
    public void applyLogo(WorkStatusVO workStatus) {
        for (int i = 0; i < names.length; ++i) {
            if (names[i].equals(workStatus.getName())) {
                workStatus.setLogo(logos.getResourceId(i, -1));
                break;
            }
        }
    }

    /**
     * Requires a non-null, modifiable list and a non-empty names array. Every entry gets its logo,
     * and if no entry carries the last names entry a default is appended with id "" and logo -1;
     * it is added after the loop, so applyLogo never sets its logo.
     */
    public void ensureDefaultStatus(List<WorkStatusVO> workStatusList, String selectedId) {
        boolean hasFound = false;
        for (WorkStatusVO workStatus : workStatusList) {
            if (names[names.length - 1].equals(workStatus.getName())) {
                hasFound = true;
            }
            applyLogo(workStatus);
        }
        if (!hasFound) {
            WorkStatusVO workStatus = new WorkStatusVO();
            workStatus.setLogo(-1);
            // Null and "" both count as empty, so the default starts selected when no status was
            // chosen, e.g. selectedId null gives selected true.
            boolean selected = StringUtils.isEmpty(selectedId);
            workStatus.setSelected(selected);
            workStatus.setId("");
            workStatus.setName(names[names.length - 1]);
            workStatusList.add(workStatus);
        }
    }

    /**
     * An exact id match marks an entry selected and clears all others. With duplicate ids every
     * match is flagged but the last one is returned; with no match all are cleared and null comes
     * back. Example: ids a, "", b with selectedId "" select only the appended default.
     */
    public WorkStatusVO selectStatus(List<WorkStatusVO> workStatusList, String selectedId) {
        if (workStatusList == null || selectedId == null) return null;

        WorkStatusVO selectedStatus = null;
        for (int i = 0; i < workStatusList.size(); ++i) {
            if (workStatusList.get(i).getId().equals(selectedId)) {
                selectedStatus = workStatusList.get(i);
                workStatusList.get(i).setSelected(true);
            } else {
                workStatusList.get(i).setSelected(false);
            }
        }
        return selectedStatus;
    }

    public void fetchWorkStatusList(String account, PairCallback<List<WorkStatusVO>, WorkStatusVO> success, Consumer<String> fail) {
        Map<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("clientType", "0");
        service.getWorkStatusList(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.a("requestSetWorkStatus", response.toString());
                try {
                    List<WorkStatusVO> response_data = null;
                    WorkStatusVO selectedStatus = null;
                    if (response.body() != null) {
                        // string() consumes the body, so it is read once and reused; a read error
                        // lands in the IOException branch below.
                        String body = response.body().string();
                        LogUtils.a("body : " + body);
                        try {
                            // 将字符串转化为json对象
                            JSONObject json = new JSONObject(body);
                            String selectedId = null;
                            if (json.has("selectedId")) {
                                selectedId = json.getString("selectedId");
                            }

                            // Without a data key, response_data and selectedStatus stay null,
                            // success still runs with both null, and the cached status is left
                            // unchanged.
                            if (json.has("data")) {
                                // 将json对象中指定key的数组转化为字符串
                                String data = json.getString("data");
                                response_data = GsonUtils.fromJson(data, new TypeToken<List<WorkStatusVO>>() {
                                }.getType());

                                // Runs before selectStatus so an appended default with id "" can
                                // be matched when the server sends an empty selectedId.
                                ensureDefaultStatus(response_data, selectedId);

                                if (selectedId != null) {
                                    selectedStatus = selectStatus(response_data, selectedId);
                                    if (selectedStatus != null) {
                                        // The cache key uses the signed-in account from
                                        // AccountManager, not the account argument; the value is
                                        // the selected status as JSON, or "" when nothing matched.
                                        SPUtils.getInstance().put("work_status" + AccountManager.getAccount(), GsonUtils.toJson(selectedStatus));
                                    } else {
                                        SPUtils.getInstance().put("work_status" + AccountManager.getAccount(), "");
                                    }
                                } else {
                                    SPUtils.getInstance().put("work_status" + AccountManager.getAccount(), "");
                                }
                            }
                            success.invoke(response_data, selectedStatus);
                            LogUtils.a("requestWorkStatus success!");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            fail.invoke("解析工作状态列表异常!");
                            LogUtils.a("解析工作状态列表异常");
                        }
                    } else {
                        fail.invoke("工作状态列表为空!");
                        LogUtils.a("工作状态列表为空");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    fail.invoke("解析工作状态列表异常!");
                    LogUtils.a("解析工作状态列表异常");
                }
            }

            @Override
            public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                // Transport failure: only the fail callback runs, with a fixed message.
                LogUtils.e("requestWorkStatus fail!", t.getMessage());
                fail.invoke("requestWorkStatus fail! ");
            }
        });
    }

    public void setWorkStatus(String account, String targetId, String targetPid, Action action, Consumer<String> log) {
        LogUtils.a("account : " + account + "  targetId : " + targetId + " targetPid : " + targetPid);
        Map<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("clientType", "0");
        params.put("targetId", targetId);
        params.put("targetPid", targetPid);
        service.setWorkStatus(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.a("requestSetWorkStatus", response.toString());
                String body;
                try {
                    if (response.body() != null) {
                        body = response.body().string();
                        LogUtils.a("body : " + body);
                        // Any non-null body counts as success; its content is logged but not
                        // inspected.
                        action.invoke();
                    } else {
                        log.invoke("设置工作状态失败");
                    }
                } catch (IOException e) {
                    // On a read error neither action nor log is called.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.a("setWorkStatus fail!");
                LogUtils.e(t);

                log.invoke("设置工作状态失败");
            }
        });
    }

    public void fetchWorkStatusDetail(String account, String workStatusId, Consumer<WorkStatusDetailVO> success, Consumer<String> fail) {
        Map<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("clientType", "0");
        params.put("workstatusId", workStatusId);
        service.getWorkStatusDetailInfo(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.a("getWorkStatusDetailInfo", response.toString());
                try {
                    String body;
                    if (response.body() != null) {
                        body = response.body().string();
                        LogUtils.a("body : " + body);
                        // The whole body is mapped to WorkStatusDetailVO, not just a data field.
                        WorkStatusDetailVO detailVO = GsonUtils.fromJson(body, WorkStatusDetailVO.class);
                        // json数据为obj,并且obj中存在data数组
                        if (detailVO != null && detailVO.getData() != null && detailVO.getData().size() > 0) {
                            success.invoke(detailVO);
                        } else {
                            success.invoke(null);
                        }
                    } else {
                        success.invoke(null);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    fail.invoke("解析工作状态详情失败!");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.a("getWorkStatusDetailInfo fail!");
                LogUtils.e(t);
                fail.invoke("获取工作状态详情失败!");
            }
        });
    }
}

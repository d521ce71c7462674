/*
 * Adapter for a list of task rows, marked deprecated. onCreate inflates a row into a
 * TaskViewHolder. onBind fills in the title by locale, shows the points, and shows either a done
 * icon or one difficulty badge chosen by tasktype. It also covers the row with a mask and one of
 * three lock views, depending on taskId and on checkLockStatus. checkLockStatus scans the
 * adapter's own data list for the prerequisite task's isFinished flag. The bitmap helpers render a
 * view into a bitmap; two of them use the width and height fixed in the constructor.
 */
package com.draledex.kudolodrone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.bean.response.TaskListResponse;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.utils.ScreenUtils;
import com.draledex.kudolodrone.widget.MagicTextView;
import com.draledex.kudolodrone.widget.ScrollForeverTextView;

import java.util.List;

@Deprecated public class TaskRecyclerAdapter_ViewHover
    extends BaseRecyclerAdapter<TaskListResponse.TopicsListEntity> {

  /**
   * Bitmap size for getViewBitmap3 and getViewBitmap4: the screen width and 80dp, computed once
   * when the adapter is built.
   */
  int width;
  int height;
  private Context context;

  public TaskRecyclerAdapter_ViewHover(Context context) {
    this.context = context;
    width = ScreenUtils.getScreenWidth(context);
    height = ScreenUtils.dip2px(context, 80);
  }

  @Override public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
    // attachToRoot is false, so RecyclerView attaches the row itself while the parent still
    // supplies the layout params.
    View view =
        LayoutInflater.from(context).inflate(R.layout.listitem_task_viewhover, parent, false);
    return new TaskViewHolder(view);
  }

  @Override
  public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition,
      TaskListResponse.TopicsListEntity data) {
    if (viewHolder instanceof TaskViewHolder) {
      TaskViewHolder holder = (TaskViewHolder) viewHolder;
      if (LocaleUtils.isZh(context)) {
        // The + "" turns a null name into the text "null" rather than passing null to setText.
        holder.mTitle.setText(data.name + "");
      } else {
        holder.mTitle.setText(data.enname + "");
      }
      // All three score labels get the same point value, because only the badge row shown below is
      // visible.
      holder.mJuniorScore.setText("+" + data.point);
      holder.mMediumScore.setText("+" + data.point);
      holder.mSeniorScore.setText("+" + data.point);
      // A finished task hides every badge. Otherwise a tasktype of 1, 2 or 3 shows exactly one
      // badge, and any other value leaves the badge roots as the recycled holder last had them.
      if (1 == data.isFinished) {
        holder.mDone.setVisibility(View.VISIBLE);
        holder.mJuniorRoot.setVisibility(View.GONE);
        holder.mMediumRoot.setVisibility(View.GONE);
        holder.mSeniorRoot.setVisibility(View.GONE);
      } else {
        holder.mDone.setVisibility(View.GONE);
        if (1 == data.tasktype) {
          holder.mJuniorRoot.setVisibility(View.VISIBLE);
          holder.mMediumRoot.setVisibility(View.GONE);
          holder.mSeniorRoot.setVisibility(View.GONE);
        }
        if (2 == data.tasktype) {
          holder.mJuniorRoot.setVisibility(View.GONE);
          holder.mMediumRoot.setVisibility(View.VISIBLE);
          holder.mSeniorRoot.setVisibility(View.GONE);
        }
        if (3 == data.tasktype) {
          holder.mJuniorRoot.setVisibility(View.GONE);
          holder.mMediumRoot.setVisibility(View.GONE);
          holder.mSeniorRoot.setVisibility(View.VISIBLE);
        }
      }

      // This is computed for every row, but the taskId 1 branch ignores it.
      boolean isLock = checkLockStatus(data.taskId);

      // Every branch sets contentRoot, mask and all three lock views, so a recycled holder keeps
      // no state from its previous row. For example, taskId 12 with task 11 unfinished hides the
      // content and shows the mask and lockLevel2.
      if (data.taskId == 1) {
        holder.mContentRoot.setVisibility(View.VISIBLE);
        holder.mMask.setVisibility(View.GONE);
        holder.mLockStatus1.setVisibility(View.GONE);
        holder.mLockStatus2.setVisibility(View.GONE);
        holder.mLockStatus3.setVisibility(View.GONE);
      } else if (data.taskId >= 2 && data.taskId <= 9 ) {
        if (isLock) {
          holder.mContentRoot.setVisibility(View.GONE);
          holder.mMask.setVisibility(View.VISIBLE);
          holder.mLockStatus1.setVisibility(View.VISIBLE);
        } else {
          holder.mContentRoot.setVisibility(View.VISIBLE);
          holder.mMask.setVisibility(View.GONE);
          holder.mLockStatus1.setVisibility(View.GONE);
        }
        holder.mLockStatus2.setVisibility(View.GONE);
        holder.mLockStatus3.setVisibility(View.GONE);
      } else if (data.taskId >= 10 && data.taskId<= 15) {
        holder.mLockStatus1.setVisibility(View.GONE);
        if (isLock) {
          holder.mContentRoot.setVisibility(View.GONE);
          holder.mMask.setVisibility(View.VISIBLE);
          holder.mLockStatus2.setVisibility(View.VISIBLE);
        } else {
          holder.mContentRoot.setVisibility(View.VISIBLE);
          holder.mMask.setVisibility(View.GONE);
          holder.mLockStatus2.setVisibility(View.GONE);
        }
        holder.mLockStatus3.setVisibility(View.GONE);
      } else {
        holder.mLockStatus1.setVisibility(View.GONE);
        holder.mLockStatus2.setVisibility(View.GONE);
        if (isLock) {
          holder.mContentRoot.setVisibility(View.GONE);
          holder.mMask.setVisibility(View.VISIBLE);
          holder.mLockStatus3.setVisibility(View.VISIBLE);
        } else {
          holder.mContentRoot.setVisibility(View.VISIBLE);
          holder.mMask.setVisibility(View.GONE);
          holder.mLockStatus3.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * 前置任务未完成（或未找到前置任务）时返回 true，表示该任务仍被锁定
   */
  public boolean checkLockStatus(int curTaskID) {
    // The lookup runs over the whole list, so each bind costs a scan; the first entry with the
    // prerequisite id decides.
    List<TaskListResponse.TopicsListEntity> list = getData();

    // The prerequisite rules are: 2–4 need 1; 5, 6, 7, 9 and 13 need 2; 8 needs 4; 10, 11, 12, 14
    // and 15 need the previous id. For example, 14 needs 13.
    if (curTaskID == 2 || curTaskID == 3 || curTaskID == 4) {
      for (TaskListResponse.TopicsListEntity taskEntity : list) {
        if (taskEntity.taskId == 1) {
          // Only isFinished equal to 0 locks the task; any other value, such as 1, unlocks it.
          return taskEntity.isFinished == 0 ? true : false;
        }
      }
    }

    if (curTaskID == 5 || curTaskID == 6 || curTaskID == 7 || curTaskID == 9 || curTaskID == 13) {
      for (TaskListResponse.TopicsListEntity taskEntity : list) {
        if (taskEntity.taskId == 2) {
          return taskEntity.isFinished == 0 ? true : false;
        }
      }
    }

    if (curTaskID == 8) {
      for (TaskListResponse.TopicsListEntity taskEntity : list) {
        if (taskEntity.taskId == 4) {
          return taskEntity.isFinished == 0 ? true : false;
        }
      }
    }

    if (curTaskID == 10 || curTaskID == 11 || curTaskID == 12 || curTaskID == 14 || curTaskID == 15) {
      for (TaskListResponse.TopicsListEntity taskEntity : list) {
        if (taskEntity.taskId == curTaskID-1) {
          return taskEntity.isFinished == 0 ? true : false;
        }
      }
    }

    // This is reached when the id has no rule (for example 16) or its prerequisite is absent from
    // the list, so such tasks always render locked.
    return true;
  }

  public Bitmap getViewBitmap4(View view) {
    // A null view gives a null bitmap instead of an exception.
    if (view == null) {
      return null;
    }
    Bitmap screenshot;
    screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(screenshot);
    // Shifting by the negative scroll offset puts the view's scrolled-to area at the bitmap
    // origin. Anything beyond width×height is clipped.
    canvas.translate(-view.getScrollX(), -view.getScrollY());
    view.draw(canvas);
    return screenshot;
  }

  /**
   * 转换视图为位图Bitmap
   *
   * @param view 用于转换的视图
   * @return 该视图对应的Bitmap
   */
  public Bitmap getViewBitmap3(View view) {
    // Same as getViewBitmap4 but without the null check or scroll shift, so a scrolled view is
    // captured from its content origin.
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    view.draw(canvas);
    return bitmap;
  }

  /**
   * 通过绘图缓存截图该视图
   *
   * @return 该视图的绘图缓存
   */
  private Bitmap getViewBitmap2(View view) {
    // Returns the view's own cache bitmap rather than a copy, and it can be null if the cache
    // cannot be built.
    view.setDrawingCacheEnabled(true);
    return view.getDrawingCache();
  }

  /**
   * 截图该视图
   *
   * @return 该视图绘图缓存的副本，失败时为null
   */
  private Bitmap getViewBitmap(View view) {
    // Clearing focus and pressed state keeps those highlights out of the captured image.
    view.clearFocus();
    view.setPressed(false);
    // The cache flag and background colour are saved here so they can be restored after the
    // capture.
    boolean willNotCache = view.willNotCacheDrawing();
    view.setWillNotCacheDrawing(false);
    int color = view.getDrawingCacheBackgroundColor();
    view.setDrawingCacheBackgroundColor(0);
    // An existing cache drawn with a non-zero background is destroyed, forcing the rebuild to use
    // the 0 background just set.
    if (color != 0) {
      view.destroyDrawingCache();
    }
    view.buildDrawingCache();
    Bitmap cacheBitmap = view.getDrawingCache();
    if (cacheBitmap == null) {
      // The new RuntimeException exists only to put a stack trace in the log; nothing is thrown.
      Log.e("Folder", "failed getViewBitmap(" + view + ")", new RuntimeException());
      return null;
    }
    // Copying the bitmap keeps the result valid after destroyDrawingCache releases the cache
    // below.
    Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
    // Restore the view
    view.destroyDrawingCache();
    view.setWillNotCacheDrawing(willNotCache);
    view.setDrawingCacheBackgroundColor(color);
    return bitmap;
  }

  /**
   * The fields are filled by ButterKnife.bind in the constructor, so every id must exist in
   * listitem_task_viewhover.
   */
  static class TaskViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.title) ScrollForeverTextView mTitle;
    @BindView(R.id.done) ImageView mDone;
    @BindView(R.id.junior) MagicTextView mJunior;
    @BindView(R.id.juniorScore) MagicTextView mJuniorScore;
    @BindView(R.id.juniorRoot) LinearLayout mJuniorRoot;
    @BindView(R.id.medium) MagicTextView mMedium;
    @BindView(R.id.mediumScore) MagicTextView mMediumScore;
    @BindView(R.id.mediumRoot) LinearLayout mMediumRoot;
    @BindView(R.id.senior) MagicTextView mSenior;
    @BindView(R.id.seniorScore) MagicTextView mSeniorScore;
    @BindView(R.id.seniorRoot) LinearLayout mSeniorRoot;
    @BindView(R.id.contentRoot) View mContentRoot;
    @BindView(R.id.mask) ImageView mMask;
    @BindView(R.id.lockLevel1) View mLockStatus1;
    @BindView(R.id.lockLevel2) View mLockStatus2;
    @BindView(R.id.lockLevel3) View mLockStatus3;

    public TaskViewHolder(View view) {
      super(view);
      // The returned Unbinder is not kept, so these fields are never cleared through unbind.
      ButterKnife.bind(this, view);
    }
  }
}

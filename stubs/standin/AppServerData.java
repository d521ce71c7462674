// Fixed data of the stand-in cloud server (see AppServer): the task list, the rank ladder and the
// status texts. Task ids follow activity/mission/MissionListActivity.TASK_ID_*; titles and texts come
// from constant/MissionDescConstant where it has one for the task.
package standin;

import com.draledex.kudolodrone.constant.MissionDescConstant;
import com.draledex.kudolodrone.constant.MissionDescConstant.MissionDescBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AppServerData {
    private AppServerData() {}

    /** One task. type: 1 junior, 2 medium, 3 senior (type 3 tasks are the ranked ones). */
    static final class Task {
        final int id, type, points;
        final String zh, en, zhDesc, enDesc;

        Task(int id, int type, String en, String zh, String enDesc, String zhDesc) {
            this.id = id;
            this.type = type;
            this.points = type == 1 ? 10 : type == 2 ? 30 : 50;
            this.en = en;
            this.zh = zh;
            this.enDesc = enDesc;
            this.zhDesc = zhDesc;
        }
    }

    static final Map<Integer, Task> TASKS;

    static {
        Map<Integer, MissionDescBean> desc = new HashMap<>();
        for (MissionDescBean b : MissionDescConstant.getDescList()) desc.put(b.pos, b);
        desc.put(4, MissionDescConstant.DESC_4); // not in getDescList
        // taskId -> MissionDescBean.pos (tasks 12, 13, 20, 22 and 23 have no text there)
        int[][] map = {{1, 0}, {2, 1}, {3, 2}, {4, 31}, {5, 4}, {6, 5}, {7, 6}, {8, 71}, {9, 8}, {10, 9},
                {11, 10}, {14, 12}, {15, 13}, {16, 15}, {17, 16}, {18, 17}, {19, 18}, {21, 20}, {24, 24}};
        Map<Integer, Task> t = new LinkedHashMap<>();
        for (int id = 1; id <= 24; id++) {
            int type = id == 5 || (id >= 10 && id <= 15) ? 2 : id >= 16 ? 3 : 1;
            MissionDescBean b = null;
            for (int[] m : map) if (m[0] == id) b = desc.get(m[1]);
            if (b != null) t.put(id, new Task(id, type, b.enTitle, b.zhTitle, b.enDesc, b.zhDesc));
        }
        t.put(12, new Task(12, 2, "Mission Sharing", "分享达人",
                "Share your flight reports, photos or videos 10 times.", "累计分享飞行报告、照片或视频10次。"));
        t.put(13, new Task(13, 2, "LED Control", "LED灯控制",
                "Learn to switch and control the lights of your drone.", "学会开关和控制飞行器的灯光。"));
        t.put(20, new Task(20, 3, "Mission LED Matrix", "LED点阵",
                "Show a pattern of your own on the LED matrix gear.", "用LED点阵挂件显示一个你设计的图案。"));
        t.put(22, new Task(22, 3, "Mission Firefly", "萤火虫表演",
                "Perform a light show in the night sky with your drone.", "用飞行器在夜空中完成一场灯光表演。"));
        t.put(23, new Task(23, 3, "Mission Fleet", "编队飞行",
                "Fly in a fleet together with the drones of your friends.", "和好友的飞行器一起完成编队飞行。"));
        List<Integer> ids = new ArrayList<>(t.keySet());
        Collections.sort(ids);
        Map<Integer, Task> sorted = new LinkedHashMap<>();
        for (int id : ids) sorted.put(id, t.get(id));
        TASKS = Collections.unmodifiableMap(sorted);
    }

    // Rank ladder: the Chinese names are the ones RankConstant matches; MIN is the points needed.
    static final String[] RANK_ZH = {"飞行员", "下士", "中士", "上士", "军士长", "总军士长", "少尉", "中尉", "上尉",
            "少校", "中校", "上校", "准将", "少将", "中将", "上将", "五星上将"};
    static final String[] RANK_EN = {"Pilot", "Corporal", "Sergeant", "Staff Sergeant", "Master Sergeant",
            "Sergeant Major", "Second Lieutenant", "First Lieutenant", "Captain", "Major", "Lieutenant Colonel",
            "Colonel", "Brigadier General", "Major General", "Lieutenant General", "General", "General of the Army"};
    static final String[] RANK_JP = {"パイロット", "伍長", "軍曹", "曹長", "上級曹長", "最先任上級曹長", "少尉", "中尉",
            "大尉", "少佐", "中佐", "大佐", "准将", "少将", "中将", "大将", "元帥"};
    static final int[] RANK_MIN = {0, 20, 50, 90, 140, 200, 270, 350, 440, 540, 650, 770, 900, 1040, 1190, 1350, 1520};

    static int rankIndex(int points) {
        int i = 0;
        while (i + 1 < RANK_MIN.length && points >= RANK_MIN[i + 1]) i++;
        return i;
    }

    // Status texts: code -> {English, Chinese, Japanese}.
    static final Map<String, String[]> STATUS = new HashMap<>();

    private static void status(String code, String en, String zh, String jp) {
        STATUS.put(code, new String[]{en, zh, jp});
    }

    static {
        status("0", "Success", "成功", "成功");
        status("F001", "The request is not valid.", "请求参数错误", "リクエストが正しくありません");
        status("F002", "This e-mail is already registered.", "该邮箱已被注册", "このメールアドレスは既に登録されています");
        status("F003", "Wrong e-mail or password.", "邮箱或密码错误", "メールアドレスまたはパスワードが間違っています");
        status("F004", "This e-mail is not registered.", "该邮箱尚未注册", "このメールアドレスは登録されていません");
        status("F005", "The verification code is wrong or was already used.", "验证码错误或已失效", "認証コードが間違っているか、使用済みです");
        status("F006", "No such user.", "用户不存在", "ユーザーが存在しません");
        status("F008", "Please log in again.", "请重新登录", "再度ログインしてください");
        status("F009", "You are already friends.", "你们已经是好友", "既に友達です");
        status("F010", "The e-mail address is not valid.", "邮箱格式不正确", "メールアドレスの形式が正しくありません");
        status("F011", "The password must have at least 8 characters.", "密码至少需要8位", "パスワードは8文字以上必要です");
        status("F012", "The old password is wrong.", "原密码错误", "元のパスワードが間違っています");
        status("F013", "You can only send messages to friends.", "只能给好友发消息", "友達にのみメッセージを送れます");
        status("F014", "You cannot add yourself.", "不能添加自己为好友", "自分を友達に追加できません");
        status("F015", "The friend request was already sent.", "好友请求已发送", "友達リクエストは送信済みです");
        status("F016", "There is no friend request from this user.", "该用户没有向你发送好友请求", "このユーザーからの友達リクエストはありません");
        status("F017", "No such friend.", "好友不存在", "友達が存在しません");
        status("F018", "No such task.", "任务不存在", "ミッションが存在しません");
        status("F019", "No such invite code.", "邀请码不存在", "招待コードが存在しません");
        status("F020", "You cannot use your own invite code.", "不能使用自己的邀请码", "自分の招待コードは使えません");
        status("F021", "You have already used an invite code.", "你已经使用过邀请码", "招待コードは既に使用済みです");
        status("F022", "No such message.", "消息不存在", "メッセージが存在しません");
        status("F023", "A value is out of range.", "数值超出范围", "値が範囲外です");
        status("F404", "Unknown API.", "接口不存在", "APIが存在しません");
        status("F405", "Wrong HTTP method for this API.", "请求方法错误", "HTTPメソッドが正しくありません");
        status("F500", "Server error.", "服务器错误", "サーバーエラー");
    }
}

package com.draledex.kudolodrone.bean.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取任务列表
 *
 */

public class TaskListResponse extends BaseResponse implements Serializable {


    /**
     * statusCode : 0
     * description : success
     * topicsList : [{"id":2,"tasktype":4,"name":"公共安全","description":"成功地在一个警察局、一家消防局或其他应急命令中心飞行，直播一个会议","iconurl":"f74fa210-80cd-11e8-8513-5b21979dabdd1530518578996.png","point":2,"enname":"Public safety","endescription":"Successfully flying this aircraft at a police station, fire department, or other emergency command center, I can broadcast a meeting."},{"id":1,"tasktype":4,"name":"飞越名胜","description":"被一个名胜古迹的壮观景象吸引到，我能超越语言！","iconurl":"717b4fa0-80cd-11e8-8753-a137e1177aa41530518520843.png","point":2,"enname":"Capturing landmarks","endescription":"Drawn to the spectacular sights of a landmark, I can take aerial photographs that transcend language! "},{"id":4,"tasktype":4,"name":"互联网发布","description":"在互联网上分享你用 " + "DJI GO" + " " + "App拍摄的最具创意、最美丽的照片和视频！","iconurl":"5d8b1300-80d1-11e8-9d7d-7fdc2963ff721530518622081.png","point":2,"enname":"Share it online","endescription":"Show off your most creative, beautiful photos and videos captured using the " + "DJI GO" + " " + "App on the web! "},{"id":7,"tasktype":4,"name":"鸟类观测","description":"想要一个充满娱乐的方法来进行鸟类观赏？那么在这一点上什么也不会超过商人鸟观测式的开始。","iconurl":"971ddc80-80d1-11e8-ab02-81f7611ac5e41530518647418.png","point":2,"enname":"Accidental birding","endescription":"Want to get fun way to do your birding? To go birding the aerial way is the way to start here of nothing can beat it."},{"id":22,"tasktype":4,"name":"宣传教育","description":"无人机能丰富你的教育，它是捕捉新的教室镜头的好方法！","iconurl":"50ac8760-80d6-11e8-9854-e33400af8d8e1530520810334.png","point":2,"enname":"Educational and promotional","endescription":"Enrich your lessons with UAV! "},{"id":25,"tasktype":4,"name":"业余飞行","description":"业余摄影的入门毒品。","iconurl":"3e5ae350-80d7-11e8-af5d-5d5ffe1cf35b1530520973169.png","point":2,"enname":"Recreational Flights","endescription":"Around here we call this the \"gateway drug\" to amateur photography."},{"id":9,"tasktype":3,"name":"天桥","description":"挑战高难度的动作掌握我刚学到的飞行技能","iconurl":"7516d9d0-80cd-11e8-a2c8-f15bec00dd981530518458755.png","point":5,"enname":"Skybridge","endescription":"Daring the skybridge means mastering an extreme maneuver for a newbie like me."},{"id":27,"tasktype":3,"name":"直线飞行","description":"假如我能精通直线而不断的移动飞行体，当我低空视频时，它将会以合适速度前进","iconurl":"ff529720-80d6-11e8-9e1a-05544e41d6851530521052491.png","point":5,"enname":"Straight Line Flight","endescription":"If I can master keeping my UAV on a straight line when I go FPV, it will move forward at an even pace."},{"id":10,"tasktype":3,"name":"螺旋下滑","description":"","iconurl":"f6c39630-80cd-11e8-ba14-2970ebl7d92b1530518498435.png","point":5,"enname":"Spiral","endescription":""},{"id":8,"tasktype":2,"name":"标记星座","description":"我使用 App 标记的稍有难度的星座。","iconurl":"703cca60-80cd-11e8-a2c8-f15bec00dd981530518426476.png","point":20,"enname":"A Flight of Constellations","endescription":"What you see above, with dry constellations and exploding nebulae, is simply what you get when you sync the location within the app."},{"id":12,"tasktype":2,"name":"锁定随机飞行","description":"我只是在玩耍。","iconurl":"085ea4a0-80ce-11e8-9854-e33400af8d8e1530518753288.png","point":20,"enname":"On-the-Fly FPV","endescription":"I'm just playing it safe."}]
     */

    public List<TopicsListEntity> topicsList;

    /**
     * Never returns null; a missing topicsList becomes a stored empty list.
     */
    public List<TopicsListEntity> getTopicsList() {
        if (topicsList == null) {
            topicsList = new ArrayList<>();
        }
        return topicsList;
    }

    public static class TopicsListEntity implements Serializable {
        /**
         * id : 2
         * tasktype : 4
         * name : 公共安全
         * description : 成功地在一个警察局、一家消防局或其他应急命令中心飞行，直播一个会议
         * iconurl : f74fa210-80cd-11e8-8513-5b21979dabdd1530518578996.png
         * point : 2
         * enname : Public safety
         * endescription : Successfully flying this aircraft at a police station, fire department, or other emergency command center, I can broadcast a meeting.
         */

        public int id;
        public int tasktype;
        public String name;
        public String description;
        public String iconurl;
        public int point;
        public String enname;
        public String endescription;
        /**
         * isFinished, taskId and needReport do not appear in the sample above and default to 0 or
         * false when absent.
         */
        public int isFinished;
        public int taskId;
        public boolean needReport;

        /**
         * needReport is not included in this string.
         */
        @Override
        public String toString() {
            return "TopicsListEntity{" +
                    "id=" + id +
                    ", tasktype=" + tasktype +
                    ", name='" + name + '\'' +
                    ", description='" + description + '\'' +
                    ", iconurl='" + iconurl + '\'' +
                    ", point=" + point +
                    ", enname='" + enname + '\'' +
                    ", endescription='" + endescription + '\'' +
                    ", isFinished=" + isFinished +
                    ", taskId=" + taskId +
                    '}';
        }
    }

}

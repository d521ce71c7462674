package com.draledex.kudolodrone.bean.local;

import java.io.Serializable;
import java.util.List;

/**
 * Local tutorial progress: finishCounts next to the full list of tutorial entries.
 */
public class LocalTutorialListEntity implements Serializable {

    /**
     * finishCounts : 4
     * tutorialList : [{"id":1,"nameCN":"开启飞行之路","nameEN":"Start the Flight Road","descriptionCN":"创建和开启您的第一次飞行。\r\n老司机请直接略过。","descriptionEN":"Create and start your first flight.\r\nImpatient driver please skip it directly.","nameJP":nameJP,"descriptionJP":descriptionJP,"isFinished":0},{"id":2,"nameCN":"调整角度","nameEN":"Adjust the Angle","descriptionCN":"调整你的相机角度。\r\n现在你可以完全控制你的视角了。","descriptionEN":"Adjust your camera angle.\r\nNow you have complete control over your perspective.","nameJP":nameJP,"descriptionJP":descriptionJP,"isFinished":0},{"id":3,"nameCN":"一键起飞","nameEN":"One-Key Takeoff","descriptionCN":"您的新无人机可以自动完成起飞。\r\n这里向您展示了如何开启。","descriptionEN":"Your new UAV can automatically finish take-off.\r\nHere shows you how to turn it on.","nameJP":nameJP,"descriptionJP":descriptionJP,"isFinished":0},{"id":7,"nameCN":"一键返航","nameEN":"One-touch Return","descriptionCN":"一键返航，让你安心飞行。\r\n让我向您展示如何开启一键返航。","descriptionEN":"One-touch return allows you to fly in peace.\r\nLet me show you how.","nameJP":nameJP,"descriptionJP":descriptionJP,"isFinished":0}]
     */

    private int finishCounts;
    /**
     * Null until setTutorialList is called, so getTutorialList can return null.
     */
    private List<TutorialListEntity> tutorialList;

    public void setFinishCounts(int finishCounts) {
        this.finishCounts = finishCounts;
    }

    public void setTutorialList(List<TutorialListEntity> tutorialList) {
        this.tutorialList = tutorialList;
    }

    public int getFinishCounts() {
        return finishCounts;
    }

    public List<TutorialListEntity> getTutorialList() {
        return tutorialList;
    }

    /**
     * One tutorial entry with names and descriptions in three languages. In the sample data above,
     * isFinished is 0 for entries not yet finished.
     */
    public static class TutorialListEntity implements Serializable {
        /**
         * id : 1
         * nameCN : 开启飞行之路
         * nameEN : Start the Flight Road
         * descriptionCN : 创建和开启您的第一次飞行。
         * 老司机请直接略过。
         * descriptionEN : Create and start your first flight.
         * Impatient driver please skip it directly.
         * isFinished : 0
         */

        private int id;
        private String nameCN;
        private String nameEN;
        private String descriptionCN;
        private String descriptionEN;
        /**
         * The Japanese fields get no value in the sample data above, so they may be null.
         */
        private String nameJP;
        private String descriptionJP;
        /**
         * Stored as an int, not a boolean, so any value other than 0 and 1 passes through
         * unchanged.
         */
        private int isFinished;

        public void setId(int id) {
            this.id = id;
        }

        public void setNameCN(String nameCN) {
            this.nameCN = nameCN;
        }

        public void setNameEN(String nameEN) {
            this.nameEN = nameEN;
        }

        public void setDescriptionCN(String descriptionCN) {
            this.descriptionCN = descriptionCN;
        }

        public void setDescriptionEN(String descriptionEN) {
            this.descriptionEN = descriptionEN;
        }

        public void setNameJP(String nameJP) {
            this.nameJP = nameJP;
        }

        public void setDescriptionJP(String descriptionJP) {
            this.descriptionJP = descriptionJP;
        }

        public void setIsFinished(int isFinished) {
            this.isFinished = isFinished;
        }

        public int getId() {
            return id;
        }

        public String getNameCN() {
            return nameCN;
        }

        public String getNameEN() {
            return nameEN;
        }

        public String getDescriptionCN() {
            return descriptionCN;
        }

        public String getDescriptionEN() {
            return descriptionEN;
        }

        public String getNameJP() {
            return nameJP;
        }

        public String getDescriptionJP() {
            return descriptionJP;
        }

        public int getIsFinished() {
            return isFinished;
        }
    }
}

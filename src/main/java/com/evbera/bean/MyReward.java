/*
 * Holds a reward query result in public string fields plus two lists of inner-class entries, with
 * no accessors, and toString prints every field.
 */
package com.evbera.bean;

import java.util.List;

public class MyReward {
	public String transStat;// 交易状态
	public String respMsg;// 交易信息
	public String totalRewardCount;// 奖励总人数
	public String totalRewardAmt;// 奖励总金额
	public String chkValue;// 检验值
	public List<RewardPeopleInfoList> rewardPeopleInfoList;// 我的发展人数
	public List<RewardInfoList> rewardInfoList;// 我的奖励
	@Override
	public String toString() {
		// Each list prints through its own toString, and a null field or list shows as the text
		// null.
		return "MyReward [transStat=" + transStat + ", respMsg=" + respMsg
				+ ", totalRewardCount=" + totalRewardCount + ", totalRewardAmt="
				+ totalRewardAmt + ", chkValue=" + chkValue
				+ ", rewardPeopleInfoList=" + rewardPeopleInfoList
				+ ", rewardInfoList=" + rewardInfoList + "]";
	}

	/**
	 * This is a non-static inner class, so creating one with new needs an enclosing MyReward
	 * instance.
	 */
	public class RewardInfoList {
		public String userName;// 奖励人姓名
		public String userMp;// 奖励人手机
		public String registTime;// 奖励时间
		public String rewardAmt;// 奖励金额
	}

	/**
	 * 我的推荐人
	 */
	public class RewardPeopleInfoList {
		/**
		 * This is also non-static, so it is tied to a MyReward instance like RewardInfoList.
		 */
		public String userName;// 推荐人姓名
		public String userMp;// 推荐人手机
		public String registTime;// 注册时间
	}
}

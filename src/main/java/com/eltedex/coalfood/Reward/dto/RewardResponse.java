/*
 * Offers reply: a list of RewardArray entries, null when the key is absent.
 */
package com.eltedex.coalfood.Reward.dto;

import java.util.ArrayList;

public class RewardResponse {

    private ArrayList<RewardArray> rewardArray;

    public ArrayList<RewardArray> getRewardArray() {
        return rewardArray;
    }
}

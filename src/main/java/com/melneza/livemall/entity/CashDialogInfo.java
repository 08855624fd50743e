package com.melneza.livemall.entity;

/**
 * Cash reward popup info carried by RewardInfo and CircleReward; no field is read yet.
 */
public class CashDialogInfo {
}

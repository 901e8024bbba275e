/*
 * Keeps the player's store purchases and upgrade levels in persistent key-value storage and copies
 * them into static game fields. The purchase methods check the wallet's fruit count against a
 * price, spend it and apply the effect. The save methods turn a store level into a table value and
 * write it. loadState reads every key back, using each field's current value as the default, so a
 * missing key leaves that field as it is. The table-based saves write storage only, so their
 * effects reach gameplay fields after the next loadState call.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.BitmapFont;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Log2;
import com.taltavik.platform.Storage;

public class PlayerProgress 
{
	private static int tempCounterA=0;
	private static int tempCounterB=0;
	private static int tempCounterC=0;

	static float[] multipliers = {2.0f,3.0f,4.0f};

	/**
	 * Zeroes the three temporary counters only; nothing in storage changes.
	 */
	public static void resetState()
	{
		PlayerProgress.tempCounterA = 0;
		PlayerProgress.tempCounterB = 0;
		PlayerProgress.tempCounterC = 0;
	}
	
	/**
	 * Each read passes the field's current value as a string for the default, so a missing key
	 * keeps the value in memory; a stored string that isn't a number makes parseInt or parseFloat
	 * throw NumberFormatException.
	 */
	public static void loadState() 
	{
		//Read health purchases from storage
		AnimationNames.healthCap = Integer.parseInt(Storage.getValueOrDefault(AnimationNames.healthCapKey, AnimationNames.healthCap+""));
		Player.cameraDeadzone = Float.parseFloat(Storage.getValueOrDefault(AnimationNames.healthValueKey, Player.cameraDeadzone+""));
		Player.savedHealth = Integer.parseInt(Storage.getValueOrDefault(AnimationNames.healthKey, Player.savedHealth+""));
		Log2.info("READ HEALTH"+Player.savedHealth);
		Player.immuneTime = Integer.parseInt(Storage.getValueOrDefault("IMMUNE_TIME_AFTER_CHECKPOINT", Player.immuneTime+""));
		
		GamePlayView.startLives = Integer.parseInt(Storage.getValueOrDefault(AnimationNames.startLivesKey, GamePlayView.startLives+""));
		// Outside a boss sequence the stored lives are raised to at least 7 (stored 3 gives 7,
		// stored 9 stays 9); during one they are forced to 1 whatever is stored. Either way the
		// stored value itself is unchanged.
		if (GamePlayView.startLives < 7 && !BossSequence.isActive)
		{
			GamePlayView.startLives = 7;
		}
		else if (BossSequence.isActive)
		{
			GamePlayView.startLives = 1;
		}
		// The copy is taken after clamping, so it is 7 or more, or 1 in a boss sequence.
		GamePlayView.startLivesCopy = GamePlayView.startLives;
		// Defaults to 1 rather than to the current field; markTutorialShown writes "2" to this
		// key, so after that call this field loads as 2.
		FlowerPickup.flowersPerPickup = Integer.parseInt(Storage.getValueOrDefault(AnimationNames.flowersPerPickupKey, "1"));
		
		// Boolean.parseBoolean gives true only for the text "true" in any letter case, so anything
		// else stored reads as false.
		Player.infiniteLives = Boolean.parseBoolean(Storage.getValueOrDefault(AnimationNames.checkpointFlagCKey, false+""));
		Player.keepStateOnCheckpoint = Boolean.parseBoolean(Storage.getValueOrDefault("HEALTH_PURCHASED_ON_CHECKPOINT", false+""));
		Player.checkpointFlagD = Boolean.parseBoolean(Storage.getValueOrDefault(AnimationNames.checkpointFlagDKey, false+""));
		Player.airJumpUsed = Boolean.parseBoolean(Storage.getValueOrDefault(AnimationNames.checkpointFlagBKey, false+""));
		Player.forceDinoStrike = Boolean.parseBoolean(Storage.getValueOrDefault(AnimationNames.checkpointFlagAKey, false+""));

		Player.savedCounterS = Integer.parseInt(Storage.getValueOrDefault(AnimationNames.savedCounterSKey, Player.savedCounterS+""));
		Player.savedCounterT = Integer.parseInt(Storage.getValueOrDefault(AnimationNames.savedCounterTKey, Player.savedCounterT+""));
		Player.savedCounterV = Integer.parseInt(Storage.getValueOrDefault(AnimationNames.savedCounterVKey, Player.savedCounterV+""));
		Player.savedCounterW = Integer.parseInt(Storage.getValueOrDefault(AnimationNames.savedCounterWKey, Player.savedCounterW+""));
		// Each bought pet level adds one to its dino's health (214 green, 217 pink) or damage (215
		// green, 216 pink) over the base 3, 3, 1 and 2.
		Player.greenDinoMaxHealth = 3 + Player.savedCounterS;
		Player.pinkDinoMaxHealth = 3 + Player.savedCounterT;
		Player.hitDamageLight = 1 + Player.savedCounterV;
		Player.hitDamageHeavy = 2 + Player.savedCounterW;
		
		// These are the two keys saveAirResistance writes.
		ScreenFader.maxProgress = Integer.parseInt(Storage.getValueOrDefault("AIR_RESISTANCE_TIME", ScreenFader.maxProgress+""));
		Player.hoverDivisor = Integer.parseInt(Storage.getValueOrDefault("AIR_RESISTANCE_GRAVITY", Player.hoverDivisor+""));
	}
	
	public static void refillHealth()
	{
		{
			Wallet.showBlueText("Health Refilled", new Vector32(GamePlayView.player.normalFrame.x+100, GamePlayView.player.normalFrame.y-GamePlayView.player.sprite.height()/2));			
		}
		
		// No fruit is spent here, so the callers charge for the refill.
		GamePlayView.player.world.maxUnits = GamePlayView.player.world.totalUnits;
	}
	
	static public void buyHealth()
	{
		// Acts only while maxUnits is below totalUnits, a gap that refillHealth closes; otherwise
		// it reports full health.
		if (GamePlayView.player.world.maxUnits < GamePlayView.player.world.totalUnits)
		{
			// The price is priceMultiplier times 100, truncated by the int cast, so 1.25 costs 125
			// and 0.999 costs 99; the check and the spend compute it the same way.
			if (Wallet.getFruitCount() >= (int)(StoreManager.StoreItem.priceMultiplier * 100))
			{
				SoundManager.playSound(AnimationNames.SOUND_PURCHASE);
				refillHealth();
				Wallet.spendFruits((int)(StoreManager.StoreItem.priceMultiplier * 100));
			}
			else
			{
				Wallet.showBlueText("Need 100flowers to Buy", new Vector32(GamePlayView.player.normalFrame.x, GamePlayView.player.normalFrame.y-GamePlayView.player.sprite.height()/2));				
			}
		}
		else
		{
			Wallet.showBlueText("Health Already Full", new Vector32(GamePlayView.player.normalFrame.x, GamePlayView.player.normalFrame.y-GamePlayView.player.sprite.height()/2));						
		}
	}
	
	/**
	 * Unlike buyHealth there is no cap check and no sound: every affordable call spends the price
	 * and adds one life through the current view.
	 */
	static public void buyRefill()
	{
		if (Wallet.getFruitCount() >= (int)(StoreManager.StoreItem.priceMultiplier * 100))
		{
			Wallet.spendFruits((int)(StoreManager.StoreItem.priceMultiplier * 100));
			GamePlayView.currentView.addExtraLife();
		}
		else
		{
			Wallet.showBlueText("Need 100 Flowers to Buy", new Vector32(GamePlayView.player.normalFrame.x, GamePlayView.player.normalFrame.y-GamePlayView.player.sprite.height()/2));				
		}
	}

	static public void drawFlowerCount(PolygonSpriteBatch polyBatch, BitmapFont fontUpdate, Bitmap fruit, float fontScale, float healthScale)
	{
		// The leading space separates the number from the icon.
		String fruits = " " +Wallet.getFruitCount();
		// Positions are measured down from 480: the icon sits at 1.4 icon heights below it and the
		// text at 1.1, so a 40-unit icon puts the icon at y 424 and the text at y 436.
		Bitmap.drawBitmapScaledAt(polyBatch, fruit, 
				fruit.getWidth() * 0.1f, 480 +  - fruit.getHeight() * 1.4f, 0, 0, 0, healthScale, healthScale);

		fontUpdate.drawTextScaled(fruits, polyBatch, fruit.getWidth() * 1.0f, 480 - fruit.getHeight() * 1.1f, 255, 255, 255, 255, fontScale);	
	}

	static public void addLives(int lives)
	{
		// Reads the stored lives, writes the sum and reads it back, so startLives equals what
		// storage now holds; stored 7 plus 3 gives 10. The floor of 7 is applied only in
		// loadState.
		GamePlayView.startLives = Integer.parseInt(Storage.getValueOrDefault(AnimationNames.startLivesKey, GamePlayView.startLives+""));
		Storage.saveValue(AnimationNames.startLivesKey, (GamePlayView.startLives+lives)+"");				
		GamePlayView.startLives = Integer.parseInt(Storage.getValueOrDefault(AnimationNames.startLivesKey, GamePlayView.startLives+""));
	}

	static public void incrementHealth()
	{
		// Read, increment, write back, so the stored value stays the source of truth. It holds the
		// player's health units, maxHealth before any purchase.
		Player.savedHealth = Integer.parseInt(Storage.getValueOrDefault(AnimationNames.healthKey, Player.maxHealth+""));
		Player.savedHealth += 1;
		Storage.saveValue(AnimationNames.healthKey, Player.savedHealth+"");		
	}

	static public void markTutorialShown()
	{
		// Changes only storage; FlowerPickup.flowersPerPickup picks it up at the next loadState.
		Storage.saveValue(AnimationNames.flowersPerPickupKey, "2");
	}
	
	static public void setHealthPurchasedOnCheckpoint()
	{
		Storage.saveValue("HEALTH_PURCHASED_ON_CHECKPOINT", "true");
		// The field is set too, so the effect applies at once rather than after a reload.
		Player.keepStateOnCheckpoint = true;
	}
	
	/**
	 * Indexed by the store level: level 0 saves 5000 and level 2 saves 12000, while -1 writes
	 * nothing, so the earlier stored time stays.
	 */
	static int[] immuneTimes = {5000,8000,12000,15000,20000};
	static public void saveImmuneTime()
	{
		int temp = StoreManager.getLevel(10);
		if (temp > -1)
		{
			Storage.saveValue("IMMUNE_TIME_AFTER_CHECKPOINT", immuneTimes[temp]+"");
		}
	}

	/**
	 * Both tables share one index, so level 1 saves a time of 3000 with a gravity of 8.
	 */
	static int[] airResistanceTimes = {2500,3000,3500,4000,4500};
	static int[] airResistanceGravities = {7,8,9,10,11};
	static public void saveAirResistance()
	{
		int temp = StoreManager.getLevel(218);
		if (temp > -1)
		{
			int t1 = airResistanceTimes[temp];
			int t2 = airResistanceGravities[temp];
			Storage.saveValue("AIR_RESISTANCE_TIME", t1+"");
			Storage.saveValue("AIR_RESISTANCE_GRAVITY", t2+"");
		}		
	}

	/**
	 * Level 3 stores 3500, which loadState parses as a float into Player.cameraDeadzone.
	 */
	static int[] healthValues = {2000,2500,3000,3500,4000};
	static public void saveHealthValue()
	{
		int temp = StoreManager.getLevel(8);
		if (temp > -1)
		{
			int t1 = healthValues[temp];
			Storage.saveValue(AnimationNames.healthValueKey, t1+"");
		}		
	}
	
	static int[] healthCaps = {10,15,20,30,45};
	static public void saveHealthCap()
	{
		int temp = StoreManager.getLevel(6);
		// Unlike the other saves, level 0 keeps the current cap instead of taking the first entry;
		// the cap is written either way, so level 3 sets and stores 30.
		if (temp > 0)
		{
			AnimationNames.healthCap = healthCaps[temp];
		}
		Storage.saveValue(AnimationNames.healthCapKey, AnimationNames.healthCap+"");
	}
	
	/**
	 * Each setter updates the field and the storage key loadState reads it from, so memory and
	 * storage agree without a reload.
	 */
	static public void setHealthFlag(boolean a)
	{
		Player.forceDinoStrike = a;
		Storage.saveValue(AnimationNames.checkpointFlagAKey, a+"");		
	}
	
	static public void setImmuneFlag(boolean a)
	{
		Player.airJumpUsed = a;
		Storage.saveValue(AnimationNames.checkpointFlagBKey, a+"");		
	}

	static public void setEnabledFlag(boolean a)
	{
		Player.infiniteLives = a;
		Storage.saveValue(AnimationNames.checkpointFlagCKey, a+"");		
	}
	
	static public void addToCounter(int a)
	{
		// The checkpoint count defaults to 0 and lives only in storage, with no field updated;
		// buyCheckpoint adds one per purchase.
		int aVal = Integer.parseInt(Storage.getValueOrDefault(AnimationNames.checkpointCountKey,"0"));
		Storage.saveValue(AnimationNames.checkpointCountKey, (aVal+a)+"");
	}
	
	static public void incrementCounterS()
	{
		// Same read, add one, write back pattern as incrementHealth.
		Player.savedCounterS = Integer.parseInt(Storage.getValueOrDefault(AnimationNames.savedCounterSKey, Player.savedCounterS+""));
		Player.savedCounterS += 1;
		Storage.saveValue(AnimationNames.savedCounterSKey, Player.savedCounterS+"");		
	}

	static public void incrementCounterT()
	{
		Player.savedCounterT = Integer.parseInt(Storage.getValueOrDefault(AnimationNames.savedCounterTKey, Player.savedCounterT+""));
		Player.savedCounterT += 1;
		Storage.saveValue(AnimationNames.savedCounterTKey, Player.savedCounterT+"");		
	}
	
	static public void incrementCounterV()
	{
		Player.savedCounterV = Integer.parseInt(Storage.getValueOrDefault(AnimationNames.savedCounterVKey, Player.savedCounterV+""));
		Player.savedCounterV += 1;
		Storage.saveValue(AnimationNames.savedCounterVKey, Player.savedCounterV+"");		
	}
	
	static public void incrementCounterW()
	{
		Player.savedCounterW = Integer.parseInt(Storage.getValueOrDefault(AnimationNames.savedCounterWKey, Player.savedCounterW+""));
		Player.savedCounterW += 1;
		Storage.saveValue(AnimationNames.savedCounterWKey, Player.savedCounterW+"");	
	}

	static public void buyCheckpoint()
	{
		// Uses the same price rule as buyHealth; the sound plays and the checkpoint is counted
		// before the fruit is spent and the confirmation shown.
		if (Wallet.getFruitCount() >= (int)(StoreManager.StoreItem.priceMultiplier * 100))
		{
			SoundManager.playSound(AnimationNames.SOUND_PURCHASE);
			addToCounter(1);
			Wallet.spendFruits((int)(StoreManager.StoreItem.priceMultiplier * 100));
			Wallet.showBlueText("Checkpoint created", new Vector32(GamePlayView.player.normalFrame.x, GamePlayView.player.normalFrame.y-GamePlayView.player.sprite.height()/2));				
		}
		else
		{
			Wallet.showBlueText("Need 100 Flowers to Buy", new Vector32(GamePlayView.player.normalFrame.x, GamePlayView.player.normalFrame.y-GamePlayView.player.sprite.height()/2));				
		}
	}

}

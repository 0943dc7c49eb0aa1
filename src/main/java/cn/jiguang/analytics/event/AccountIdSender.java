/*
 * Builds a binary request that carries an account id taken from a Bundle, and hands it to the core
 * layer for the analytics service. Each id sent stays in a shared map, keyed by its request id,
 * until removeAccountId or discardAccountId drops it by that sequence number. Calls whose Bundle
 * holds any other action send nothing. Any exception is swallowed.
 */
package cn.jiguang.analytics.event;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ConcurrentHashMap;

import cn.jiguang.core.CoreHelper;
import cn.jiguang.core.ServiceType;
import cn.jiguang.core.protocol.PacketWriter;

public final class AccountIdSender {

	private static final ConcurrentHashMap<Long, String> accountIdMap = new ConcurrentHashMap<Long, String>();

	public static void removeAccountId(long seq) {
		accountIdMap.remove(seq);
	}
	//发射器，将accountid发送给到TCP底层
	public static void sendAccountId(Context context, Bundle bundle) {
		try {
			if ((context != null) && (bundle != null)) {
				String action = bundle.getString("action");
				if ("intent.TCP_ACCOUNT_ID".equals(action)) {
					// If account_id is missing, getBytes throws and the catch swallows it, so no
					// packet goes out and no map entry is added.
					String accountId = bundle.getString("account_id");
					long productId = CoreHelper.getProductId();
					int version = CoreHelper.getVersion();
					long rid = CoreHelper.getNextRid();
					PacketWriter pw = new PacketWriter(8192);
					// A zero placeholder for the length, filled in once the body has been written.
					pw.writeU16(0);
					pw.writeU8(0);
					pw.writeU8(26);
					pw.writeU64(rid);
					pw.writeU32(version);
					pw.writeU64(productId);
					pw.writeU8(8);
					pw.writeU8(1);
					pw.writeBytes(accountId.getBytes());
					// Writes the final packet length into the two leading bytes that were reserved
					// above.
					pw.writeU16At(pw.getLength(), 0);
					byte[] data = pw.toByteArray();
					// Stored under the request id, so the entry can later be removed by that same
					// sequence number.
					accountIdMap.put(rid, accountId);
					CoreHelper.sendRequest(context, ServiceType.JANALYTICS.name(), 20000, data);

				}
			}
		} catch (Exception ignored) {
		}
	}

	public static void discardAccountId(long seq) {
		accountIdMap.remove(seq);
	}
}

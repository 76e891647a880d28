/*
 * Tests the proxy's pooling and config checks: one connection per thread until released, the
 * configured timeout on its socket, reuse by another thread after release, closing on shutdown,
 * and rejection of a null config.
 */
package com.github.lanvetix.next;

import static org.junit.Assert.*;

import java.util.Collections;
import java.util.concurrent.Executors;

import org.junit.Test;

import com.github.lanvetix.next.supports.Config;
import com.github.lanvetix.next.supports.Context;

import redis.clients.jedis.Jedis;

public class RedisProxyTest {

    @Test
    public void poolsOneConnectionPerThread() throws Exception {
        final Context context = new Context();
        final RedisProxy proxy = new RedisProxy();
        proxy.init(context, new Config(Collections.singletonMap("timeout", 1234)));
        proxy.onStartup(context);
        // Default host and port, with the timeout set.
        final Jedis first = RedisProxy.apply();
        assertSame(first, RedisProxy.apply());
        // The 1234 here is the "timeout" value from the config map.
        assertEquals(1234, first.getClient().getSoTimeout());
        RedisProxy.release(first);
        // Back in the pool, it goes to another thread; this one gets its own.
        assertSame(first, Executors.newSingleThreadExecutor().submit(RedisProxy::apply).get());
        final Jedis second = RedisProxy.apply();
        // The executor thread never released first, so it stays tied to that thread and this
        // thread must receive a different connection.
        assertNotSame(first, second);
        RedisProxy.release(second);
        proxy.onShutdown(context);
        // second was already back in the pool, so this expects shutdown to close pooled
        // connections as well.
        assertFalse(second.isConnected());
    }

    @Test(expected = IllegalArgumentException.class)
    public void initRequiresConfig() {
        new RedisProxy().init(new Context(), null);
    }
}

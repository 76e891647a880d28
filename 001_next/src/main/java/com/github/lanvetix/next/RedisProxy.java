/*
 * Manages one shared Redis connection pool as a plugin. init reads the host, port, password,
 * timeout and max idle settings from the config and builds the pool, and onShutdown destroys it.
 * Callers borrow a connection with apply, which keeps one connection per thread, and hand it back
 * with release, which clears that thread's slot before returning the connection to the pool. init
 * must run before apply or release, since both use the static pool.
 */
package com.github.lanvetix.next;

import com.github.lanvetix.next.supports.Config;
import com.github.lanvetix.next.supports.Context;
import com.github.lanvetix.next.supports.NextPlugin;
import com.github.lanvetix.next.utils.TimeAnalysis;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.Protocol;

public class RedisProxy implements NextPlugin {

    private static final Logger LOGGER = LoggerFactory.getLogger(RedisProxy.class);

    /**
     * Static, so every plugin instance and caller shares the pool set by the latest init call.
     */
    private static JedisPool CONNECTIONS;

    /**
     * Holds the connection a thread got from apply until release clears it.
     */
    private static final ThreadLocal<Jedis> THREAD_CACHED = new ThreadLocal<Jedis>();

    @Override
    public void init(Context context, Config config) {
        LOGGER.debug("Init...");
        if (config == null) {
            throw new IllegalArgumentException("Redis plugin require config!");
        }
        // Start
        long start = System.nanoTime();
        // PoolConfig
        final JedisPoolConfig poolConfig = new JedisPoolConfig();
        // Config values are cast directly, so a stored value of another type throws
        // ClassCastException.
        poolConfig.setMaxIdle((Integer) config.getValue("max_idle", 10));
        final String host = (String) config.getValue("host", "127.0.0.1");
        final String password = (String) config.getValue("password", null);
        final int port = (Integer)config.getValue("port", Protocol.DEFAULT_PORT);
        final int timeout = (Integer)config.getValue("timeout", 10 * 1000);
        CONNECTIONS = new JedisPool(poolConfig, host, port, timeout, password);
        // Finished.
        TimeAnalysis.log(start, "RedisProxy.init()");
    }

    @Override
    public void onStartup(Context context) {
    }

    @Override
    public void onShutdown(Context context) {
        CONNECTIONS.destroy();
    }

    @Override
    public int getPriority() {
        return 0;
    }


    public static Jedis apply(){
        final long start = System.nanoTime();
        try{
            final Jedis cached = THREAD_CACHED.get();
            // Repeated apply calls on one thread return the same connection without taking another
            // from the pool.
            if (cached != null){
                return cached;
            }else{
                final Jedis create = CONNECTIONS.getResource();
                THREAD_CACHED.set(create);
                return create;
            }
        }finally {
            TimeAnalysis.log(start, "RedisProxy.apply()");
        }
    }

    public static void release(Jedis resource){
        final Jedis cached = THREAD_CACHED.get();
        // The slot is cleared only when the given connection is the cached one, but the connection
        // goes back to the pool either way.
        if (cached != null && cached == resource){
            THREAD_CACHED.set(null);
        }
        CONNECTIONS.returnResourceObject(resource);
    }
}

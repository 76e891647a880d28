/*
 * Command-line demo of the proxy lifecycle: init with an empty config, start up, borrow a Jedis
 * connection, store args[0] under the key "example" and print it back, release the connection,
 * then shut down.
 */
package com.github.lanvetix.next;

import java.util.Collections;

import com.github.lanvetix.next.supports.Config;
import com.github.lanvetix.next.supports.Context;

import redis.clients.jedis.Jedis;

public class RedisProxyExample {

    public static void main(String[] args) {
        final Context context = new Context();
        final RedisProxy proxy = new RedisProxy();
        proxy.init(context, new Config(Collections.emptyMap()));
        proxy.onStartup(context);
        final Jedis jedis = RedisProxy.apply();
        jedis.set("example", args[0]);
        System.out.println(jedis.get("example"));
        RedisProxy.release(jedis);
        proxy.onShutdown(context);
    }
}

/*
 * Checks that the two Valvivik commands carry the action paths /rpc.do and /update.do and that
 * their outputters write, after the action statement, one that sets the resolver. Both outputters
 * write to one writer, so the expected text is the RPC command's two statements followed by the
 * update command's.
 */
package org.valvivik.view.dorado.control;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.junit.Test;

public class CommandsTest {

  @Test
  public void commandsTakeTheConfiguredActionAndOutputtersWriteTheResolver() throws Exception {
    // The second constructor argument becomes the id that starts each written statement; the first
    // is passed as null.
    ValvivikRPCCommand rpc = new ValvivikRPCCommand(null, "calc");
    rpc.setResolver("calcResolver");
    ValvivikUpdateCommand update = new ValvivikUpdateCommand(null, "save");
    update.setResolver("saver");
    StringWriter out = new StringWriter();
    new ValvivikRPCCommandOutputter().doOutputEndSection(out, rpc, null);
    new ValvivikUpdateCommandOutputter().doOutputEndSection(out, update, null);

    assertEquals("calc.action=\"/rpc.do\";\ncalc.resolver=\"calcResolver\";\n"
        + "save.action=\"/update.do\";\nsave.resolver=\"saver\";\n", out.toString());
  }
}

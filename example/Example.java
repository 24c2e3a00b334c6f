/*
 * Prints the Linux distribution found under the root folder given as the first argument, then the
 * output of uname -a, then each organization policy's name and action type, fetched with the
 * settings file given as the second argument.
 */
import com.lorlerix.jsdk.api.WsApi;
import com.lorlerix.jsdk.api.model.request.common.ApiRequest;
import com.lorlerix.jsdk.api.model.request.common.ApiRequestType;
import com.lorlerix.jsdk.api.model.response.PolicyDto;
import com.lorlerix.jsdk.api.utils.WsApiBuilder;

import java.io.File;

import org.lorlerix.utils.command.Command;
import org.lorlerix.utils.os.linux.OSDistributionUtils;

/**
 * Usage: java -cp "target/classes:$(cat target/classpath.txt)" example/Example.java ROOT_FOLDER SETTINGS_FILE
 */
public class Example {

    public static void main(String[] args) {
        System.out.println(OSDistributionUtils.getOSDistribution(args[0]));

        Command uname = new Command(".", "uname", "-a").setTimeout(10);
        uname.execute();
        uname.getOutputLines().forEach(System.out::println);

        WsApi wsApi = WsApiBuilder.create().buildFromWsSettingsFile(new File(args[1]));
        // A null WsApi skips the request, so the null check below covers both a builder that could
        // not be made and a call that failed or was refused.
        PolicyDto[] policies = wsApi == null ? null
                : wsApi.sendRequest(new ApiRequest(ApiRequestType.GET_ORG_POLICIES), PolicyDto[].class);
        if (policies == null) {
            System.out.println("No policies came back.");
            return;
        }
        for (PolicyDto policy : policies) {
            System.out.println("Policy '" + policy.getName() + "': " + policy.getAction().getType());
        }
    }
}

/*
 * Builds the lists of ModuleItem entries that menu screens are filled from. Each entry pairs a
 * drawable, a label read through Context.getString, and an explicit Intent for the screen it
 * opens. Every method is static and keeps no state, creating a new list and new Intent objects on
 * each call, so a caller may change what it gets back without touching other lists. getMainModules
 * holds the full set; the other four methods each return part of it, and three of them append
 * items built with the no-argument ModuleItem constructor so the list reaches a fixed length.
 */
package com.lanriro.leshan.utils;

import android.content.Context;
import android.content.Intent;

import com.lanriro.leshan.R;
import com.lanriro.leshan.beans.ModuleItem;
import com.lanriro.leshan.ui.AelectricityCheck;
import com.lanriro.leshan.ui.AgasCheck;
import com.lanriro.leshan.ui.AwaterCheck;
import com.lanriro.leshan.ui.BalanceCheckActivity;
import com.lanriro.leshan.ui.BoutUsActivity;
import com.lanriro.leshan.ui.FaultActivity;
import com.lanriro.leshan.ui.InstallActivity;
import com.lanriro.leshan.ui.ModifyPwdActivity;
import com.lanriro.leshan.ui.ServerSiteActivity;
import com.lanriro.leshan.ui.ServiceCallActivity;
import com.lanriro.leshan.ui.ServiceGuideActivity;

import java.util.ArrayList;

public class ModuleUtils {

    /**
     * Returns twelve items in one fixed order. The context must be able to resolve string
     * resources, and it also serves as the package context of every Intent. Labels are looked up
     * again on every call rather than cached.
     */
    public static ArrayList<ModuleItem> getMainModules(Context context) {
        ArrayList<ModuleItem> modules = new ArrayList<ModuleItem>();

        ModuleItem waterModule = new ModuleItem(R.drawable.drops, context.getString(R.string.water_rate));
        Intent waterIntent = new Intent(context, AwaterCheck.class);
        // The water, electricity and gas screens each get an "ExtraIntType" value (G.TYPE_WATER,
        // G.TYPE_ELECTRIC, G.TYPE_GAS); changing one changes which type the target screen receives.
        waterIntent.putExtra("ExtraIntType", G.TYPE_WATER);
        waterModule.setIntent(waterIntent);
        ModuleItem electricModule = new ModuleItem(R.drawable.speedometer, context.getString(R.string.electric_rate));
        Intent electricIntent = new Intent(context, AelectricityCheck.class);
        electricIntent.putExtra("ExtraIntType", G.TYPE_ELECTRIC);
        electricModule.setIntent(electricIntent);
        ModuleItem gasModule = new ModuleItem(R.drawable.oil, context.getString(R.string.gas_rate));
        Intent gasIntent = new Intent(context, AgasCheck.class);
        gasIntent.putExtra("ExtraIntType", G.TYPE_GAS);
        gasModule.setIntent(gasIntent);
        // The install, service and balance items share the R.drawable.science icon, so only their
        // labels tell them apart.
        ModuleItem installModule = new ModuleItem(R.drawable.science, context.getString(R.string.install_rate));
        installModule.setIntent(new Intent(context, InstallActivity.class));
        ModuleItem noticeModule = new ModuleItem(R.drawable.noticeimg, context.getString(R.string.notice_rate));
        noticeModule.setIntent(new Intent(context, FaultActivity.class));
        // Both this item and helpModule below open ServiceGuideActivity with a plain Intent that
        // carries no extras, so the two entries lead to the same screen in the same state.
        ModuleItem serveModule = new ModuleItem(R.drawable.science, context.getString(R.string.serve_rate));
        serveModule.setIntent(new Intent(context, ServiceGuideActivity.class));
        ModuleItem balanceModule = new ModuleItem(R.drawable.science, context.getString(R.string.balance_rate));
        balanceModule.setIntent(new Intent(context, BalanceCheckActivity.class));
        ModuleItem callModule = new ModuleItem(R.drawable.service_call, context.getString(R.string.service_call));
        callModule.setIntent(new Intent(context, ServiceCallActivity.class));
        ModuleItem serverModule = new ModuleItem(R.drawable.placeholder, context.getString(R.string.server_site));
        serverModule.setIntent(new Intent(context, ServerSiteActivity.class));
        ModuleItem helpModule = new ModuleItem(R.drawable.service_help, context.getString(R.string.service_help));
        helpModule.setIntent(new Intent(context, ServiceGuideActivity.class));
        // Here the password and about-us items both use R.drawable.team, while getMyModules gives
        // the same two screens the mima and aboutus drawables.
        ModuleItem changePasswordModule = new ModuleItem(R.drawable.team, context.getString(R.string.modify_pwd));
        changePasswordModule.setIntent(new Intent(context, ModifyPwdActivity.class));
        ModuleItem aboutUsModule = new ModuleItem(R.drawable.team, context.getString(R.string.about_us));
        aboutUsModule.setIntent(new Intent(context, BoutUsActivity.class));

        // List positions follow these add calls: index 0 is water, 2 is gas, 3 is install and 11
        // is about-us. Any lookup by index has to change if this order changes.
        modules.add(waterModule);
        modules.add(electricModule);
        modules.add(gasModule);
        modules.add(installModule);
        modules.add(noticeModule);
        modules.add(serveModule);
        modules.add(balanceModule);
        modules.add(callModule);
        modules.add(serverModule);
        modules.add(helpModule);
        modules.add(changePasswordModule);
        modules.add(aboutUsModule);
        return modules;
    }

    /**
     * Returns seven items. The call, service-site and help entries come first and repeat items 7
     * to 9 of getMainModules; four items from the no-argument constructor follow.
     */
    public static ArrayList<ModuleItem> getServiceModules(Context context) {
        ArrayList<ModuleItem> modules = new ArrayList<ModuleItem>();
        ModuleItem serviceCall = new ModuleItem(R.drawable.service_call, context.getString(R.string.service_call));
        serviceCall.setIntent(new Intent(context, ServiceCallActivity.class));
        ModuleItem serverModule = new ModuleItem(R.drawable.placeholder, context.getString(R.string.server_site));
        serverModule.setIntent(new Intent(context, ServerSiteActivity.class));
        ModuleItem helpModule = new ModuleItem(R.drawable.service_help, context.getString(R.string.service_help));
        helpModule.setIntent(new Intent(context, ServiceGuideActivity.class));
        modules.add(serviceCall);
        modules.add(serverModule);
        modules.add(helpModule);
        // No setIntent call is made on these four blank items, so whatever handles a selection
        // sees only what the no-argument constructor leaves in them.
        modules.add(new ModuleItem());
        modules.add(new ModuleItem());
        modules.add(new ModuleItem());
        modules.add(new ModuleItem());
        return modules;
    }

    /**
     * Returns only the three utility items, built exactly as the first three of getMainModules,
     * including the same ExtraIntType extras. An edit to one copy has to be repeated in the other
     * for both menus to stay alike.
     */
    public static ArrayList<ModuleItem> getPayConsultModules(Context context) {
        ArrayList<ModuleItem> modules = new ArrayList<ModuleItem>();
        ModuleItem waterModule = new ModuleItem(R.drawable.drops, context.getString(R.string.water_rate));
        Intent waterIntent = new Intent(context, AwaterCheck.class);
        waterIntent.putExtra("ExtraIntType", G.TYPE_WATER);
        waterModule.setIntent(waterIntent);
        ModuleItem electricModule = new ModuleItem(R.drawable.speedometer, context.getString(R.string.electric_rate));
        Intent electricIntent = new Intent(context, AelectricityCheck.class);
        electricIntent.putExtra("ExtraIntType", G.TYPE_ELECTRIC);
        electricModule.setIntent(electricIntent);
        ModuleItem gasModule = new ModuleItem(R.drawable.oil, context.getString(R.string.gas_rate));
        Intent gasIntent = new Intent(context, AgasCheck.class);
        gasIntent.putExtra("ExtraIntType", G.TYPE_GAS);
        gasModule.setIntent(gasIntent);
        modules.add(waterModule);
        modules.add(electricModule);
        modules.add(gasModule);
        return modules;
    }

    /**
     * Returns eight items: install, notice, service and balance, which match indices 3 to 6 of
     * getMainModules, followed by four blank items.
     */
    public static ArrayList<ModuleItem> getHomeModules(Context context) {
        ArrayList<ModuleItem> modules = new ArrayList<ModuleItem>();
        ModuleItem installModule = new ModuleItem(R.drawable.science, context.getString(R.string.install_rate));
        installModule.setIntent(new Intent(context, InstallActivity.class));
        ModuleItem noticeModule = new ModuleItem(R.drawable.noticeimg, context.getString(R.string.notice_rate));
        noticeModule.setIntent(new Intent(context, FaultActivity.class));
        ModuleItem serveModule = new ModuleItem(R.drawable.science, context.getString(R.string.serve_rate));
        serveModule.setIntent(new Intent(context, ServiceGuideActivity.class));
        ModuleItem balanceModule = new ModuleItem(R.drawable.science, context.getString(R.string.balance_rate));
        balanceModule.setIntent(new Intent(context, BalanceCheckActivity.class));
        modules.add(installModule);
        modules.add(noticeModule);
        modules.add(serveModule);
        modules.add(balanceModule);
        modules.add(new ModuleItem());
        modules.add(new ModuleItem());
        modules.add(new ModuleItem());
        modules.add(new ModuleItem());
        return modules;
    }

    /**
     * Returns four items: change password and about us, each with its own drawable, followed by
     * two blank items.
     */
    public static ArrayList<ModuleItem> getMyModules(Context context) {
        ArrayList<ModuleItem> modules = new ArrayList<ModuleItem>();
        ModuleItem resetModule = new ModuleItem(R.drawable.mima, context.getString(R.string.modify_pwd));
        resetModule.setIntent(new Intent(context, ModifyPwdActivity.class));
        ModuleItem weModule = new ModuleItem(R.drawable.aboutus, context.getString(R.string.about_us));
        weModule.setIntent(new Intent(context, BoutUsActivity.class));
        modules.add(resetModule);
        modules.add(weModule);
        modules.add(new ModuleItem());
        modules.add(new ModuleItem());
        return modules;
    }
}
